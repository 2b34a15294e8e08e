package com.dravovo.camerasdk;

final public class R {

    static final public class anim {

        static final public int camerasdk_push_up_in =
                0x7f05000b;
        static final public int camerasdk_push_up_out =
                0x7f05000c;
    }

    static final public class color {

        static final public int app_color =
                0x7f0c0007;
        static final public int camerasdk_action_bar =
                0x7f0c0014;
        static final public int camerasdk_action_bar_press =
                0x7f0c0015;
        static final public int camerasdk_divider_color =
                0x7f0c0016;
        static final public int camerasdk_filter_tab_selected =
                0x7f0c0017;
        static final public int camerasdk_filter_tab_unselected =
                0x7f0c0018;
        static final public int camerasdk_main_bg =
                0x7f0c0019;
        static final public int camerasdk_txt_normal =
                0x7f0c001a;
        static final public int camerasdk_txt_selected =
                0x7f0c001b;
        static final public int default_text_color =
                0x7f0c00e0;
        static final public int folder_text_color =
                0x7f0c00e1;
    }

    static final public class dimen {

        static final public int camerasdk_actionbar_height =
                0x7f090052;
        static final public int folder_cover_size =
                0x7f09005e;
        static final public int image_size =
                0x7f090069;
        static final public int space_size =
                0x7f0900bf;
    }

    static final public class drawable {

        static final public int action_btn =
                0x7f020053;
        static final public int btn_back =
                0x7f020057;
        static final public int camerasdk_cam_focus =
                0x7f020058;
        static final public int camerasdk_checkbox_checked =
                0x7f020059;
        static final public int camerasdk_checkbox_normal =
                0x7f02005a;
        static final public int camerasdk_icon_camera =
                0x7f02005b;
        static final public int camerasdk_loading_bg =
                0x7f02005c;
        static final public int camerasdk_pic_loading =
                0x7f02005d;
        static final public int camerasdk_selector_actionbar_bg =
                0x7f02005e;
        static final public int camerasdk_selector_checkbox =
                0x7f02005f;
        static final public int default_check =
                0x7f020062;
        static final public int default_check_s =
                0x7f020063;
        static final public int message_popover_arrow =
                0x7f02006f;
        static final public int statusdetail_comment_top_arrow =
                0x7f020131;
    }

    static final public class id {

        static final public int button_complate =
                0x7f0d00f2;
        static final public int camera_footer =
                0x7f0d00f1;
        static final public int camerasdk_actionbar_title =
                0x7f0d00ec;
        static final public int camerasdk_btn_back =
                0x7f0d00e8;
        static final public int camerasdk_title_imgv_right_icon =
                0x7f0d00ea;
        static final public int camerasdk_title_rlyt_left =
                0x7f0d00e7;
        static final public int camerasdk_title_rlyt_right =
                0x7f0d00e9;
        static final public int camerasdk_title_txv_right_text =
                0x7f0d00eb;
        static final public int checkmark =
                0x7f0d00fc;
        static final public int cover =
                0x7f0d00f7;
        static final public int effect_main =
                0x7f0d00f6;
        static final public int gv_list =
                0x7f0d00ef;
        static final public int image =
                0x7f0d005c;
        static final public int images_layout =
                0x7f0d00ed;
        static final public int images_listview =
                0x7f0d00ee;
        static final public int indicator =
                0x7f0d00f8;
        static final public int iv_image =
                0x7f0d00fd;
        static final public int layout_actionbar_root =
                0x7f0d00e6;
        static final public int ll_popup =
                0x7f0d0101;
        static final public int lsv_folder =
                0x7f0d0102;
        static final public int mask =
                0x7f0d00fb;
        static final public int name =
                0x7f0d00f9;
        static final public int pb_load_local =
                0x7f0d00ff;
        static final public int root_layout =
                0x7f0d00fe;
        static final public int root_view =
                0x7f0d0100;
        static final public int scrollview =
                0x7f0d00f3;
        static final public int selected_image_layout =
                0x7f0d00f4;
        static final public int size =
                0x7f0d00fa;
        static final public int timeline_area =
                0x7f0d00f0;
        static final public int viewpager =
                0x7f0d00f5;
    }

    static final public class layout {

        static final public int camerasdk_actionbar =
                0x7f04002b;
        static final public int camerasdk_activity_main =
                0x7f04002c;
        static final public int camerasdk_activity_preview =
                0x7f04002d;
        static final public int camerasdk_item_viewpage =
                0x7f04002e;
        static final public int camerasdk_list_item_camera =
                0x7f04002f;
        static final public int camerasdk_list_item_folder =
                0x7f040030;
        static final public int camerasdk_list_item_image =
                0x7f040031;
        static final public int camerasdk_list_item_image_view =
                0x7f040032;
        static final public int camerasdk_list_item_preview_image =
                0x7f040033;
        static final public int camerasdk_popup_folder =
                0x7f040034;
    }

    static final public class raw {

        static final public int tone_cuver_sample =
                0x7f070000;
    }

    static final public class string {

        static final public int camerasdk_album =
                0x7f080024;
        static final public int camerasdk_album_all =
                0x7f080025;
        static final public int camerasdk_album_button =
                0x7f080026;
        static final public int camerasdk_app_name =
                0x7f080027;
        static final public int camerasdk_back =
                0x7f080028;
        static final public int camerasdk_cancel =
                0x7f080029;
        static final public int camerasdk_delete =
                0x7f08002a;
        static final public int camerasdk_images_building =
                0x7f08002b;
        static final public int camerasdk_msg_amount_limit =
                0x7f08002c;
        static final public int camerasdk_msg_no_camera =
                0x7f08002d;
        static final public int camerasdk_preview_image =
                0x7f08002e;
    }
}
