package com.valmeno.floatingmenu;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A small round button of a FloatingActionMenu holding one content view. A tap anywhere on it runs
 * the click listener set on that content view, and the button shows pressed while the view is.
 */
public class SubActionButton extends FrameLayout {

    public SubActionButton(Activity activity, final View contentView) {
        super(activity);
        Resources res = activity.getResources();
        int size = res.getDimensionPixelSize(R.dimen.sub_action_button_size);
        int contentMargin = res.getDimensionPixelSize(R.dimen.sub_action_button_content_margin);
        setBackgroundResource(R.drawable.button_sub_action_selector);
        setAddStatesFromChildren(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.performClick();
            }
        });

        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.setMargins(contentMargin, contentMargin, contentMargin, contentMargin);
        addView(contentView, contentParams);
        // The menu places the button by its margins from the bottom right corner.
        setLayoutParams(new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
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

        public SubActionButton build() {
            return new SubActionButton(activity, contentView);
        }
    }
}
