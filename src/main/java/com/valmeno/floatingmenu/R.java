package com.valmeno.floatingmenu;

public final class R {
    public static final class drawable {
	public static final int button_action = 0x7f020002;
	public static final int button_action_dark = 0x7f020006;
	public static final int button_action_dark_selector = 0x7f020007;
	public static final int button_action_dark_touch = 0x7f020008;
	public static final int button_action_selector = 0x7f02000c;
	public static final int button_action_touch = 0x7f02000d;
	public static final int button_sub_action = 0x7f02000e;
	public static final int button_sub_action_dark = 0x7f02000f;
	public static final int button_sub_action_dark_selector = 0x7f020010;
	public static final int button_sub_action_dark_touch = 0x7f020011;
	public static final int button_sub_action_selector = 0x7f020012;
	public static final int button_sub_action_touch = 0x7f020013;
	public static final int ic_launcher = 0x7f020042;
    }
    public static final class string {
	public static final int app_name = 0x7f070000;
	public static final int hello_world = 0x7f070001;
	public static final int action_settings = 0x7f070002;
    }
    public static final class style {
	/**
     * Base application theme, dependent on API level. This theme is replaced
     by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
     */
	public static final int AppBaseTheme = 0x7f080000;
	/**
     * Application theme.
     All customizations that are NOT specific to a particular API-level can go
     here.
     */
    public static final int AppTheme = 0x7f080001;
    }
    public static final class dimen {
	/** Default screen margins, per the Android Design guidelines.
	    
	 */
	public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        
	public static final int action_button_size = 0x7f060002;
	public static final int action_button_content_margin = 0x7f060003;
	public static final int action_button_margin = 0x7f060004;
	public static final int action_menu_radius = 0x7f060005;
	
	public static final int sub_action_button_size = 0x7f060006;
	public static final int sub_action_button_content_margin = 0x7f060007;
    }
    public static final class menu {
	public static final int main = 0x7f0c0000;
    }
    public static final class id {
    }
    public static final class layout {
	public static final int activity_main = 0x7f030001;
    }

}
