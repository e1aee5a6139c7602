package com.valmeno.floatingmenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-action buttons around a main action button. A click on the main button opens the menu,
 * placing the buttons on a quarter circle from its left to above it, and the next click closes it.
 * The main button must sit in the activity's content, at its bottom right, as FloatingActionButton
 * does.
 */
public class FloatingActionMenu {

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    private final View mainActionView;
    private final List<View> subActionViews;
    private final int radius;
    private boolean open;
    private MenuStateChangeListener stateChangeListener;

    public FloatingActionMenu(View mainActionView, List<View> subActionViews, int radius) {
        this.mainActionView = mainActionView;
        this.subActionViews = subActionViews;
        this.radius = radius;
        mainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    private void open() {
        ViewGroup content = (ViewGroup) mainActionView.getParent();
        FrameLayout.LayoutParams main = (FrameLayout.LayoutParams) mainActionView.getLayoutParams();
        // Centre of the main button, measured from the bottom right corner
        int centreRight = main.rightMargin + main.width / 2;
        int centreBottom = main.bottomMargin + main.height / 2;
        int last = Math.max(1, subActionViews.size() - 1);
        for (int i = 0; i < subActionViews.size(); i++) {
            View sub = subActionViews.get(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sub.getLayoutParams();
            // 180 degrees is straight left of the centre, 270 straight above it
            double angle = Math.toRadians(180 + 90.0 * i / last);
            params.rightMargin = centreRight - (int) Math.round(radius * Math.cos(angle)) - params.width / 2;
            params.bottomMargin = centreBottom - (int) Math.round(radius * Math.sin(angle)) - params.height / 2;
            content.addView(sub, params);
        }
        open = true;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    private void close() {
        ViewGroup content = (ViewGroup) mainActionView.getParent();
        for (View sub : subActionViews) {
            content.removeView(sub);
        }
        open = false;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public static class Builder {
        private final Activity activity;
        private final List<View> subActionViews = new ArrayList<>();
        private View mainActionView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addSubActionView(View subActionView) {
            subActionViews.add(subActionView);
            return this;
        }

        public Builder attachTo(View mainActionView) {
            this.mainActionView = mainActionView;
            return this;
        }

        public FloatingActionMenu build() {
            int radius = activity.getResources().getDimensionPixelSize(R.dimen.action_menu_radius);
            return new FloatingActionMenu(mainActionView, subActionViews, radius);
        }
    }
}
