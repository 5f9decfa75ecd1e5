package com.fenmevio;

public final class R {
	public static final class anim {
		public static final int left_in = 0x7f040000;
		public static final int left_out = 0x7f040001;
		public static final int push_in = 0x7f040002;
		public static final int push_out = 0x7f040003;
		public static final int right_in = 0x7f040004;
		public static final int right_out = 0x7f040005;
	}
	public static final class attr {
	}
	public static final class color {
		public static final int bottombar_textcolor_selector = 0x7f080000;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
	}
	public static final class drawable {
		public static final int a = 0x7f020000;
		public static final int b = 0x7f020001;
		public static final int btn_bg = 0x7f020002;
		public static final int btn_bg_s = 0x7f020003;
		public static final int duibi = 0x7f020004;
		public static final int fsb = 0x7f020005;
		public static final int fsb_btn_selector = 0x7f020006;
		public static final int fsb_on = 0x7f020007;
		public static final int head_null = 0x7f020008;
		public static final int home_textbg = 0x7f020009;
		public static final int ic_empty = 0x7f02000a;
		public static final int ic_launcher = 0x7f02000b;
		public static final int index_down_bg = 0x7f02000c;
		public static final int jb_bottom = 0x7f02000d;
		public static final int jb_top = 0x7f02000e;
		public static final int jbb = 0x7f02000f;
		public static final int jbb_btn_selector = 0x7f020010;
		public static final int jbb_on = 0x7f020011;
		public static final int load_round = 0x7f020012;
		public static final int loading_1 = 0x7f020013;
		public static final int loading_10 = 0x7f020014;
		public static final int loading_11 = 0x7f020015;
		public static final int loading_12 = 0x7f020016;
		public static final int loading_2 = 0x7f020017;
		public static final int loading_3 = 0x7f020018;
		public static final int loading_4 = 0x7f020019;
		public static final int loading_5 = 0x7f02001a;
		public static final int loading_6 = 0x7f02001b;
		public static final int loading_7 = 0x7f02001c;
		public static final int loading_8 = 0x7f02001d;
		public static final int loading_9 = 0x7f02001e;
		public static final int noselect = 0x7f02001f;
		public static final int one = 0x7f020020;
		public static final int search_1 = 0x7f020021;
		public static final int selected = 0x7f020022;
		public static final int share_arrow = 0x7f020023;
		public static final int table_left = 0x7f020024;
		public static final int top = 0x7f020025;
		public static final int triangle = 0x7f020026;
		public static final int two = 0x7f020027;
		public static final int up = 0x7f020028;
		public static final int util_button = 0x7f020029;
		public static final int wd = 0x7f02002a;
		public static final int wd_btn_selector = 0x7f02002b;
		public static final int wd_on = 0x7f02002c;
		public static final int welcome = 0x7f02002d;
		public static final int zwfx = 0x7f02002e;
		public static final int zwfx_btn_selector = 0x7f02002f;
		public static final int zwfx_on = 0x7f020030;
	}
	public static final class id {
		public static final int action_settings = 0x7f0a0040;
		public static final int ad_pic = 0x7f0a003e;
		public static final int addr = 0x7f0a001c;
		public static final int addr_layout = 0x7f0a0035;
		public static final int back_password = 0x7f0a002b;
		public static final int baomi = 0x7f0a0020;
		public static final int bottom = 0x7f0a0010;
		public static final int brd = 0x7f0a0032;
		public static final int brd_layout = 0x7f0a0031;
		public static final int ck = 0x7f0a0024;
		public static final int close = 0x7f0a0038;
		public static final int code = 0x7f0a0018;
		public static final int content = 0x7f0a000f;
		public static final int datepicker = 0x7f0a001b;
		public static final int f_title = 0x7f0a0021;
		public static final int fs = 0x7f0a003d;
		public static final int fsb = 0x7f0a0013;
		public static final int get_number = 0x7f0a0019;
		public static final int gray_line = 0x7f0a0011;
		public static final int head = 0x7f0a002d;
		public static final int head_layout = 0x7f0a002c;
		public static final int id_number = 0x7f0a0039;
		public static final int imageView1 = 0x7f0a0028;
		public static final int jb = 0x7f0a003f;
		public static final int jbb = 0x7f0a0014;
		public static final int km = 0x7f0a003c;
		public static final int ksfl = 0x7f0a0007;
		public static final int ksfl1 = 0x7f0a0009;
		public static final int ksfl_layout = 0x7f0a0006;
		public static final int ksfl_layout1 = 0x7f0a0008;
		public static final int login = 0x7f0a002a;
		public static final int name = 0x7f0a000b;
		public static final int name_layout = 0x7f0a002e;
		public static final int nan = 0x7f0a001e;
		public static final int nj = 0x7f0a0005;
		public static final int nj_layout = 0x7f0a0004;
		public static final int nv = 0x7f0a001f;
		public static final int ok = 0x7f0a000a;
		public static final int password = 0x7f0a001a;
		public static final int phone_number = 0x7f0a0017;
		public static final int pm = 0x7f0a0023;
		public static final int popup_listView = 0x7f0a0037;
		public static final int quit = 0x7f0a0036;
		public static final int regist = 0x7f0a003a;
		public static final int return_btn = 0x7f0a0001;
		public static final int rg_tab = 0x7f0a0012;
		public static final int search = 0x7f0a0026;
		public static final int search_btn = 0x7f0a0027;
		public static final int setting_btn = 0x7f0a0003;
		public static final int sex = 0x7f0a0034;
		public static final int sex_layout = 0x7f0a0033;
		public static final int sexgroup = 0x7f0a001d;
		public static final int sname = 0x7f0a0030;
		public static final int sname_layout = 0x7f0a002f;
		public static final int stu_listview = 0x7f0a000d;
		public static final int textView1 = 0x7f0a0029;
		public static final int title = 0x7f0a0002;
		public static final int top = 0x7f0a0000;
		public static final int up = 0x7f0a000c;
		public static final int update_progress = 0x7f0a003b;
		public static final int vf_banner = 0x7f0a000e;
		public static final int viewpager = 0x7f0a0025;
		public static final int wd = 0x7f0a0016;
		public static final int zf = 0x7f0a0022;
		public static final int zwfx = 0x7f0a0015;
	}
	public static final class layout {
		public static final int activity_jbb = 0x7f030000;
		public static final int activity_main = 0x7f030001;
		public static final int backpassword_pn = 0x7f030002;
		public static final int backpassword_repsw = 0x7f030003;
		public static final int common_datetime = 0x7f030004;
		public static final int editaddr = 0x7f030005;
		public static final int editnickname = 0x7f030006;
		public static final int editsex = 0x7f030007;
		public static final int editstu = 0x7f030008;
		public static final int fsb_detail = 0x7f030009;
		public static final int fsb_fragment = 0x7f03000a;
		public static final int guide = 0x7f03000b;
		public static final int jbb_fragment = 0x7f03000c;
		public static final int load = 0x7f03000d;
		public static final int login = 0x7f03000e;
		public static final int mine_fragment = 0x7f03000f;
		public static final int one = 0x7f030010;
		public static final int popupwindow = 0x7f030011;
		public static final int popupwindow_list_item = 0x7f030012;
		public static final int regist = 0x7f030013;
		public static final int softupdate_progress = 0x7f030014;
		public static final int stu_fsb_detail_list_item = 0x7f030015;
		public static final int stu_fsb_list_item = 0x7f030016;
		public static final int stu_jbb_list_item = 0x7f030017;
		public static final int stu_list_item = 0x7f030018;
		public static final int two = 0x7f030019;
		public static final int viewflipper_ad = 0x7f03001a;
		public static final int welcome = 0x7f03001b;
		public static final int zwfx_detail = 0x7f03001c;
		public static final int zwfx_fragment = 0x7f03001d;
		public static final int zwfx_list_item = 0x7f03001e;
	}
	public static final class menu {
		public static final int main = 0x7f090000;
	}
	public static final class string {
		public static final int action_settings = 0x7f060001;
		public static final int app_name = 0x7f060000;
		public static final int hello_world = 0x7f060002;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int tab = 0x7f070002;
	}
}
