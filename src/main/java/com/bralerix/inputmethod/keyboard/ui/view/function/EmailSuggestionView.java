/*
 * Shows a row of three email domain suffixes and passes their taps to an EmailSuggestionController
 * that carries an EmailAction module. The constructor inflates the layout, sets the suffix texts
 * and binds the three view ids to the controller, which is released when the view is detached.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.inputmethod.keyboard.ui.module.action.EmailAction;
import com.bralerix.inputmethod.keyboard.ui.module.core.EmailSuggestionController;
import com.bralerix.wa.keyboard.R;

import java.util.ArrayList;

public class EmailSuggestionView extends RelativeLayout {

    private EmailSuggestionController emailSuggestions;

    public EmailSuggestionView(Context context) {
        super(context);
        initEmailViews();
    }

    private void initEmailViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout and returns the root, so
        // contentView is this view itself.
        View contentView = inflater.inflate(R.layout.function_email_view,
                this);
        ArrayList<Integer> emailViewIds = new ArrayList<>();
        TextView yahooText = this.findViewById(R.id.email_yahoo);
        yahooText.setText("@yahoo.com");
        TextView gmailText = this.findViewById(R.id.email_gmail);
        gmailText.setText("@gmail.com");
        TextView outlookText = this.findViewById(R.id.email_outlook);
        outlookText.setText("@outlook.com");
        // The ids are bound in the same yahoo, gmail, outlook order as the texts set above.
        emailViewIds.add(R.id.email_yahoo);
        emailViewIds.add(R.id.email_gmail);
        emailViewIds.add(R.id.email_outlook);
        emailSuggestions = new EmailSuggestionController(contentView);
        emailSuggestions
                .addModule(new EmailAction())
                .bind(emailViewIds);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        emailSuggestions.release();
    }
}
