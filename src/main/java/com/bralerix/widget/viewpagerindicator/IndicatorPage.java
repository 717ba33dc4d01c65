package com.bralerix.widget.viewpagerindicator;

/**
 * The data of one page (tab) of a view-pager indicator; subclasses add what the tab shows.
 */
public class IndicatorPage {
}
