/*
 * Builds a square FrameLayout of the action_button_size dimension and insets the given content
 * view by the content margin on every side. It then adds itself to the activity's
 * android.R.id.content, at the bottom right with equal margins. Constructing one is enough to show
 * it, and Builder only gathers the activity and content view for that constructor.
 * FloatingActionMenu later reads this button's width, height and right and bottom margins to find
 * its centre.
 */
package com.valmeno.floatingmenu;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The round action button that sits at the bottom right of an activity's content and shows one
 * content view. A FloatingActionMenu attached to it opens and closes on its clicks.
 */
public class FloatingActionButton extends FrameLayout {

    public FloatingActionButton(Activity activity, View contentView) {
        super(activity);
        Resources res = activity.getResources();
        int size = res.getDimensionPixelSize(R.dimen.action_button_size);
        int margin = res.getDimensionPixelSize(R.dimen.action_button_margin);
        int contentMargin = res.getDimensionPixelSize(R.dimen.action_button_content_margin);
        setBackgroundResource(R.drawable.button_action_selector);
        // Clickable so presses reach the selector background and the click listener a menu sets.
        setClickable(true);

        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.setMargins(contentMargin, contentMargin, contentMargin, contentMargin);
        addView(contentView, contentParams);

        // Width and height both equal size, and the menu adds half of it to these margins to find
        // the centre. With margin 16 and size 56, the centre lies 44 px from the right and bottom.
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(margin, margin, margin, margin);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }

    public static class Builder {
        private final Activity activity;
        private View contentView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Building also attaches the button to the activity's content, as the constructor does.
         */
        public FloatingActionButton build() {
            return new FloatingActionButton(activity, contentView);
        }
    }
}
