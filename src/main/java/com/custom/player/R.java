package com.custom.player;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int mrl_rippleAlpha = 2130903424;
        public static int mrl_rippleBackground = 2130903425;
        public static int mrl_rippleColor = 2130903426;
        public static int mrl_rippleDelayClick = 2130903427;
        public static int mrl_rippleDimension = 2130903428;
        public static int mrl_rippleDuration = 2130903429;
        public static int mrl_rippleFadeDuration = 2130903430;
        public static int mrl_rippleHover = 2130903431;
        public static int mrl_rippleInAdapter = 2130903432;
        public static int mrl_rippleOverlay = 2130903433;
        public static int mrl_ripplePersistent = 2130903434;
        public static int mrl_rippleRoundedCorners = 2130903435;

        private attr() {
        }
    }

    public static final class color {
        public static int appBackground = 2131034141;
        public static int appBar = 2131034142;
        public static int background_transparent = 2131034147;
        public static int black = 2131034148;
        public static int colorAccent = 2131034161;
        public static int colorPrimary = 2131034162;
        public static int colorPrimaryDark = 2131034163;
        public static int grey_large_text_color = 2131034172;
        public static int grey_light_text_color = 2131034173;
        public static int grey_text_color = 2131034174;
        public static int ic_launcher_background = 2131034177;
        public static int separator_color = 2131034206;
        public static int sub_title_bar_bg = 2131034207;
        public static int transparent_black = 2131034216;
        public static int transparent_white = 2131034217;
        public static int white = 2131034218;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_action_forward = 2131165272;
        public static int ic_action_pause = 2131165273;
        public static int ic_action_play = 2131165274;
        public static int ic_action_replay = 2131165275;
        public static int ic_close = 2131165276;
        public static int ic_folder = 2131165277;
        public static int ic_full_screen = 2131165278;
        public static int ic_grid_icon = 2131165279;
        public static int ic_launcher_background = 2131165280;
        public static int ic_launcher_foreground = 2131165281;
        public static int ic_linear_icon = 2131165282;
        public static int ic_local_search_general = 2131165283;
        public static int ic_play_circle_filled = 2131165284;
        public static int ic_portrait = 2131165285;
        public static int ic_refresh = 2131165286;
        public static int ic_search = 2131165287;
        public static int ic_volume = 2131165288;
        public static int list_item_pressed_effect = 2131165289;
        public static int search_icon_grey = 2131165302;
        public static int si_in_lb__ic_local_search_general = 2131165303;
        public static int time_background = 2131165305;

        private drawable() {
        }
    }

    public static final class id {
        public static int app_name = 2131230795;
        public static int back = 2131230802;
        public static int bottom_container = 2131230810;
        public static int bottom_nav_buttons = 2131230811;
        public static int cancel_icon = 2131230819;
        public static int card_view = 2131230820;
        public static int end_time = 2131230868;
        public static int folder = 2131230872;
        public static int folder_name = 2131230873;
        public static int forward = 2131230875;
        public static int full_screen = 2131230878;
        public static int grid_container = 2131230883;
        public static int grid_icon = 2131230884;
        public static int image_card = 2131230898;
        public static int linear_icon = 2131230914;
        public static int logo = 2131230917;
        public static int material_ripple = 2131230920;
        public static int menu_container = 2131230921;
        public static int pause = 2131230946;
        public static int play = 2131230948;
        public static int portrait = 2131230950;
        public static int pullToRefresh = 2131230955;
        public static int search_container = 2131230972;
        public static int search_icon = 2131230975;
        public static int search_text = 2131230979;
        public static int seekBar = 2131230981;
        public static int seekBar_Container = 2131230982;
        public static int splash_layout = 2131230995;
        public static int start_time = 2131231009;
        public static int swipeRefresh = 2131231016;
        public static int time_duration = 2131231036;
        public static int title = 2131231037;
        public static int venue_container = 2131231050;
        public static int video_container = 2131231052;
        public static int video_grid = 2131231053;
        public static int video_layout = 2131231054;
        public static int video_name = 2131231055;
        public static int video_play_image = 2131231056;
        public static int video_player = 2131231057;
        public static int video_recycler = 2131231058;
        public static int video_thumbnail = 2131231059;
        public static int volume = 2131231067;
        public static int volumeBar = 2131231068;

        private id() {
        }
    }

    public static final class integer {
        public static int numColumns = 2131296260;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_splash = 2131427357;
        public static int folder_grid_item = 2131427359;
        public static int folder_item = 2131427360;
        public static int test = 2131427371;
        public static int video_grid_item = 2131427372;
        public static int video_item = 2131427373;
        public static int video_item_portrait = 2131427374;
        public static int video_list = 2131427375;
        public static int video_player_activity = 2131427376;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        public static int ic_launcher_round = 2131492866;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131558428;
        public static int search_folders = 2131558429;
        public static int search_videos = 2131558431;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131623941;
        public static int AppThemeTwo = 2131623942;
        public static int MySeekBar = 2131624103;

        private style() {
        }
    }

    public static final class styleable {
        public static int MaterialRippleLayout_mrl_rippleAlpha = 0;
        public static int MaterialRippleLayout_mrl_rippleBackground = 1;
        public static int MaterialRippleLayout_mrl_rippleColor = 2;
        public static int MaterialRippleLayout_mrl_rippleDelayClick = 3;
        public static int MaterialRippleLayout_mrl_rippleDimension = 4;
        public static int MaterialRippleLayout_mrl_rippleDuration = 5;
        public static int MaterialRippleLayout_mrl_rippleFadeDuration = 6;
        public static int MaterialRippleLayout_mrl_rippleHover = 7;
        public static int MaterialRippleLayout_mrl_rippleInAdapter = 8;
        public static int MaterialRippleLayout_mrl_rippleOverlay = 9;
        public static int MaterialRippleLayout_mrl_ripplePersistent = 10;
        public static int MaterialRippleLayout_mrl_rippleRoundedCorners = 11;
        public static int[] MaterialRippleLayout = {2130903424, 2130903425, 2130903426, 2130903427, 2130903428, 2130903429, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903435};

        private styleable() {
        }
    }
}
