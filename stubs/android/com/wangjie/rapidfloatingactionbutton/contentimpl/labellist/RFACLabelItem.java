// Stand-in for the RapidFloatingActionButton library's menu item, which no registry serves: the
// label, icon, colours and caller's wrapper value of one row of the label list.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.graphics.drawable.Drawable;

public class RFACLabelItem<T> {

    String label;
    int resId;
    Drawable drawable;
    Integer iconNormalColor;
    Integer iconPressedColor;
    Integer labelColor;
    Integer labelSizeSp;
    Drawable labelBackgroundDrawable;
    T wrapper;

    public RFACLabelItem<T> setLabel(String label) {
        this.label = label;
        return this;
    }

    public RFACLabelItem<T> setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public RFACLabelItem<T> setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public RFACLabelItem<T> setIconNormalColor(int iconNormalColor) {
        this.iconNormalColor = iconNormalColor;
        return this;
    }

    public RFACLabelItem<T> setIconPressedColor(int iconPressedColor) {
        this.iconPressedColor = iconPressedColor;
        return this;
    }

    public RFACLabelItem<T> setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public RFACLabelItem<T> setLabelSizeSp(int labelSizeSp) {
        this.labelSizeSp = labelSizeSp;
        return this;
    }

    public RFACLabelItem<T> setLabelBackgroundDrawable(Drawable labelBackgroundDrawable) {
        this.labelBackgroundDrawable = labelBackgroundDrawable;
        return this;
    }

    public RFACLabelItem<T> setWrapper(T wrapper) {
        this.wrapper = wrapper;
        return this;
    }
}
