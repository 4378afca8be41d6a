/*
 * Holds Android resource identifiers for the app's mipmap images as public static final int
 * constants, one per image name, so code can pass a number such as R$mipmap.ic_launcher to
 * resource-loading calls instead of naming a file. The class keeps no state and has no methods; it
 * only serves as a namespace that cannot be instantiated. The values run without gaps from
 * 2131558400 to 2131558561, rising in the same order as the names sort, so the 162 fields form one
 * contiguous block.
 */
package com.lorlero.partnerhomework;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated, and all access goes through the static fields. Each field is a constant
 * initialised with a literal, so Java copies its value into every class that reads it at compile
 * time. Changing a number here therefore has no effect on already-compiled callers until they are
 * rebuilt.
 */
public final class R$mipmap {

    /**
     * The ad_ entries open the block at 2131558400, and each later field is exactly one above the
     * field before it in name order. For example, ad_default is 2131558401 and ad_download_raw is
     * 2131558402.
     */
    public static final int ad_cancel=2131558400;
    public static final int ad_default=2131558401;
    public static final int ad_download_raw=2131558402;
    public static final int ad_load_error=2131558403;

    public static final int ad_pop_up_top=2131558404;

    /**
     * The constructor is private so no instance can be made. Placing it between fields changes
     * nothing, because every field is a compile-time constant and needs no runtime initialisation
     * order.
     */
    private R$mipmap() {
    }

    public static final int ad_recommend=2131558405;
    public static final int ad_start=2131558406;
    public static final int affirm_img=2131558407;
    /**
     * The bd_ocr_ group fills 2131558408 to 2131558421, fourteen consecutive values. As everywhere
     * in the class, the order follows the names, so bd_ocr_light_off (2131558417) comes just
     * before bd_ocr_light_on (2131558418).
     */
    public static final int bd_ocr_cancel=2131558408;
    public static final int bd_ocr_close=2131558409;
    public static final int bd_ocr_confirm=2131558410;
    public static final int bd_ocr_gallery=2131558411;
    public static final int bd_ocr_hint_align_bank_card=2131558412;
    public static final int bd_ocr_hint_align_id_card=2131558413;
    public static final int bd_ocr_hint_align_id_card_back=2131558414;
    public static final int bd_ocr_id_card_locator_back=2131558415;
    public static final int bd_ocr_id_card_locator_front=2131558416;
    public static final int bd_ocr_light_off=2131558417;
    public static final int bd_ocr_light_on=2131558418;
    public static final int bd_ocr_passport_locator=2131558419;
    public static final int bd_ocr_reset=2131558420;
    public static final int bd_ocr_rotate=2131558421;
    public static final int bigbanner_ad_bg=2131558422;
    public static final int delete_img=2131558423;
    public static final int delete_img_1=2131558424;
    public static final int diandu_backclose=2131558425;
    public static final int diandu_moreicon=2131558426;
    public static final int diandu_no_circle=2131558427;
    public static final int diandu_sex_select_on=2131558428;
    public static final int flashlight_close=2131558429;
    public static final int flashlight_open=2131558430;
    /**
     * The ic_ names begin here at 2131558431 and run to ic_wechat_login at 2131558554. An
     * underscore sorts before letters, which is why ic_ad_tech__bg (2131558432) comes before
     * ic_add_book (2131558433).
     */
    public static final int ic_ad_sign_up=2131558431;
    public static final int ic_ad_tech__bg=2131558432;
    public static final int ic_add_book=2131558433;
    public static final int ic_answer_defult=2131558434;

    /**
     * Spacing around the equals sign varies from here on, but every value stays one above its
     * predecessor: ic_answer_defult above is 2131558434 and ic_back_white is 2131558435.
     */
    public static final int ic_back_white = 2131558435;
    public static final int ic_bg=2131558436;
    public static final int ic_big_pci_back = 2131558437;
    public static final int ic_big_pic_delect = 2131558438;
    public static final int ic_bottom_arrow=2131558439;
    public static final int ic_camera=2131558440;
    public static final int ic_camera_back = 2131558441;
    public static final int ic_com_search = 2131558442;
    public static final int ic_defult_rect = 2131558443;
    public static final int ic_diandu_back = 2131558444;
    public static final int ic_edit=2131558445;
    public static final int ic_empty=2131558446;
    public static final int ic_exposure_pwd_no = 2131558447;
    public static final int ic_exposure_pwd_yes = 2131558448;
    public static final int ic_eyeshield = 2131558449;
    public static final int ic_eyeshield_yes = 2131558450;
    public static final int ic_feedback=2131558451;
    /**
     * The six grade images hold the consecutive values 2131558452 to 2131558457, so among these
     * fields ic_grade_1 plus two equals ic_grade_3's value of 2131558454.
     */
    public static final int ic_grade_1 = 2131558452;
    public static final int ic_grade_2 = 2131558453;
    public static final int ic_grade_3 = 2131558454;
    public static final int ic_grade_4 = 2131558455;
    public static final int ic_grade_5 = 2131558456;
    public static final int ic_grade_6 = 2131558457;
    public static final int ic_head_defult=2131558458;
    public static final int ic_header_defult = 2131558459;
    public static final int ic_hint=2131558460;
    public static final int ic_history_clean=2131558461;
    public static final int ic_home=2131558462;
    public static final int ic_home_chinese=2131558463;
    public static final int ic_home_english=2131558464;
    public static final int ic_home_head_bg=2131558465;
    public static final int ic_home_header_bg=2131558466;
    public static final int ic_home_material=2131558467;
    public static final int ic_home_scan=2131558468;
    public static final int ic_home_selected=2131558469;
    public static final int ic_home_translate=2131558470;
    public static final int ic_hot_suggest_word1=2131558471;
    public static final int ic_hot_suggest_word2=2131558472;
    public static final int ic_identity_parent = 2131558473;
    public static final int ic_identity_parent_icon=2131558474;
    public static final int ic_identity_student=2131558475;
    public static final int ic_identity_student_icon=2131558476;
    public static final int ic_identity_teacher=2131558477;
    public static final int ic_identity_teacher_icon = 2131558478;
    public static final int ic_input_clean=2131558479;
    public static final int ic_launcher=2131558480;
    public static final int ic_left_arrow=2131558481;
    public static final int ic_list=2131558482;
    public static final int ic_load_error = 2131558483;
    public static final int ic_load_loading = 2131558484;
    public static final int ic_loading_bg=2131558485;
    public static final int ic_lock_close = 2131558486;
    public static final int ic_login_clean=2131558487;
    public static final int ic_login_go=2131558488;
    public static final int ic_mainimage=2131558489;
    public static final int ic_mine = 2131558490;
    public static final int ic_mine_account = 2131558491;
    public static final int ic_mine_feedback=2131558492;
    public static final int ic_mine_more = 2131558493;
    public static final int ic_mine_my_books = 2131558494;
    /**
     * Locked and unlocked variants are separate identifiers. ic_mine_my_books_lock (2131558495)
     * sorts before ic_mine_my_books_long (2131558496) because c precedes n.
     */
    public static final int ic_mine_my_books_lock=2131558495;
    public static final int ic_mine_my_books_long = 2131558496;
    public static final int ic_mine_my_books_long_lock=2131558497;
    public static final int ic_mine_my_reads = 2131558498;
    public static final int ic_mine_selected=2131558499;
    public static final int ic_mine_start = 2131558500;
    public static final int ic_mine_top_bg=2131558501;
    public static final int ic_my_answers_delect=2131558502;
    public static final int ic_my_answers_lock = 2131558503;
    public static final int ic_my_answers_share=2131558504;
    public static final int ic_net_error=2131558505;

    public static final int ic_no_data = 2131558506;

    public static final int ic_no_repeat = 2131558507;
    public static final int ic_pause=2131558508;
    public static final int ic_play_input = 2131558509;
    public static final int ic_practice = 2131558510;
    public static final int ic_practice_analysis=2131558511;
    public static final int ic_practice_collect = 2131558512;
    public static final int ic_practice_selected=2131558513;
    public static final int ic_practice_un_collect=2131558514;
    public static final int ic_qq_login=2131558515;
    public static final int ic_qrscan_insert = 2131558516;
    public static final int ic_qrscan_light = 2131558517;
    public static final int ic_qrscan_remind = 2131558518;
    public static final int ic_read = 2131558519;
    public static final int ic_read_collect=2131558520;
    public static final int ic_read_selected = 2131558521;
    public static final int ic_read_uncollect=2131558522;
    public static final int ic_record=2131558523;
    public static final int ic_repeat_list=2131558524;
    public static final int ic_repeat_single = 2131558525;
    public static final int ic_report_bg = 2131558526;
    public static final int ic_report_header = 2131558527;
    public static final int ic_resume = 2131558528;
    public static final int ic_right_arrow=2131558529;
    public static final int ic_search_clean = 2131558530;
    public static final int ic_search_scan = 2131558531;
    public static final int ic_search_tag=2131558532;
    public static final int ic_selected = 2131558533;
    public static final int ic_share_kj = 2131558534;
    public static final int ic_share_pyq=2131558535;
    public static final int ic_share_qq = 2131558536;
    public static final int ic_share_wechat=2131558537;
    public static final int ic_stair_1 = 2131558538;
    public static final int ic_stair_2 = 2131558539;
    public static final int ic_stair_3 = 2131558540;
    public static final int ic_tab_bg = 2131558541;
    public static final int ic_take = 2131558542;
    public static final int ic_take_back = 2131558543;
    public static final int ic_take_cancel = 2131558544;
    public static final int ic_take_light_off = 2131558545;
    public static final int ic_take_light_on=2131558546;
    public static final int ic_take_ok=2131558547;
    public static final int ic_take_photo_hint_answer=2131558548;
    public static final int ic_take_photo_hint_cover = 2131558549;
    public static final int ic_trumpet = 2131558550;
    public static final int ic_tt_ad_logo = 2131558551;
    public static final int ic_unselected = 2131558552;
    public static final int ic_upload=2131558553;
    public static final int ic_wechat_login=2131558554;
    /**
     * interstitial_close (2131558555) follows every ic_ name because c sorts before n at the
     * second letter.
     */
    public static final int interstitial_close=2131558555;
    public static final int live_loading = 2131558556;
    public static final int live_loading_cancel = 2131558557;
    /**
     * The two qrcode scan-line images differ only after qrcode_default_, and grid sorts before
     * scan, giving 2131558558 and 2131558559.
     */
    public static final int qrcode_default_grid_scan_line = 2131558558;
    public static final int qrcode_default_scan_line = 2131558559;
    public static final int service_tag = 2131558560;
    /**
     * splash_logo closes the block at 2131558561, which is 161 above ad_cancel and matches the 162
     * fields declared.
     */
    public static final int splash_logo = 2131558561;
}
