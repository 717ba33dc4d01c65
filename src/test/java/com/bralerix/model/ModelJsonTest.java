/*
 * Parses sample JSON into each model class with LoganSquare and serializes it again. The round
 * trip must yield exactly the same string, so every field survives and keys come out in the order
 * the samples list them. The samples are written with single quotes and turned into double quotes
 * before use. The test then sends a RecommendGroup through a Parcel and checks GifTag equality and
 * ConfigDomainAd validity.
 */
package com.bralerix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bralerix.model.keyboard.ConfigDomainAd;
import com.bralerix.model.keyboard.GifTag;
import com.bralerix.model.keyboard.OnlineStickerObject;
import com.bralerix.model.keyboard.StickerPushCount;
import com.bralerix.model.keyboard.sticker.StickerCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    @Test
    public void modelsRoundTripThroughTheirMappers() throws Exception {
        // image and sticker are nested in several samples, so the shared fields are checked in
        // every mapper that embeds them.
        String image = "{'height':2,'url':'u','width':3}";
        String sticker = "{'icon_url':'i','image':" + image + ",'key':'s1','mp4':" + image
                + ",'name':'n','package_id':'p','scale_type':1,'source_text':'t','source_type':2,'tags':['x','y'],'type':1}";
        String ads = "{'domain_ads':[{'domain_ad_url':'a','domain_url':'b'}]}";
        // Pairs of class and JSON, read two at a time by the loop.
        Object[] samples = {
            Sticker2.Stickers.class, "{'next_page':2,'page':1,'size':1,'data':[{'author':{'icon':'a','key':'k','name':'Ann'},"
                    + "'description':'d','icon':'g','icon_big':'G','key':'g1','name':'Cats','stickers':[" + sticker + "]}]}",
            Sticker2.RecommendGroup.class, "{'cache_delay':1,'extra':'e','magics':[{'key':'m','style':'s'}],'popup_duration':2,"
                    + "'realPopDelay':3,'showType':4,'stickers':[" + sticker + "],'tag':'t','type':'magic'}",
            OnlineStickerObject.Stickers.class, "{'stickers':[{'id':'o','index':4,'large':" + image + ",'preview':'p','small':"
                    + image + ",'source':'s','tags':['z']}]}",
            ConfigDomainAd.class, ads,
            GifTag.class, "{'image':'i','name':'n','path':'p','searchterm':'s'}",
            StickerPushCount.class, "{'pushCount':3}",
            StickerCategory.CategoriesList.class, "{'categories':[{'preview':'p','title':'t','name':'n'}]}",
        };
        for (int i = 0; i < samples.length; i += 2) {
            // Every single quote becomes a double quote, so no sample can contain an apostrophe in
            // its text.
            String json = ((String) samples[i + 1]).replace('\'', '"');
            assertEquals(json, LoganSquare.serialize(LoganSquare.parse(json, (Class<?>) samples[i])));
        }
        // A recommendation with its stickers and magic text comes back whole from a Parcel.
        String group = ((String) samples[3]).replace('\'', '"');
        Parcel parcel = Parcel.obtain();
        LoganSquare.parse(group, Sticker2.RecommendGroup.class).writeToParcel(parcel, 0);
        // The position is rewound to 0 so createFromParcel reads from the start of what was
        // written.
        parcel.setDataPosition(0);
        assertEquals(group, LoganSquare.serialize(Sticker2.RecommendGroup.CREATOR.createFromParcel(parcel)));
        // A tag without a name equals only another tag without one.
        assertFalse(new GifTag().equals(LoganSquare.parse("{\"name\":\"n\"}", GifTag.class)));
        assertTrue(new GifTag().equals(new GifTag()));
        assertTrue(LoganSquare.parse(ads.replace('\'', '"'), ConfigDomainAd.class).isValidConfig());
        // A config with an empty domain_ads list is not valid; the one with an entry is.
        assertFalse(LoganSquare.parse("{\"domain_ads\":[]}", ConfigDomainAd.class).isValidConfig());
    }
}
