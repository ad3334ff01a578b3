package org.example.musiccontrol;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int background=0x7f050000;
        public static final int background_2=0x7f050001;
        public static final int bkgnd_allapps=0x7f050002;
        public static final int bkgnd_allapps_one=0x7f050003;
        public static final int bkgnd_myapps=0x7f050004;
        public static final int bkgnd_myapps_one=0x7f050005;
        public static final int bkgnd_widget=0x7f050006;
    }
    public static final class drawable {
        public static final int musiccontrol_appicon=0x7f020000;
        public static final int nalbum_1=0x7f020001;
        public static final int nalbum_2=0x7f020002;
        public static final int nalbum_3=0x7f020003;
        public static final int nalbum_4=0x7f020004;
        public static final int nsong_1=0x7f020005;
        public static final int nsong_2=0x7f020006;
        public static final int nsong_3=0x7f020007;
        public static final int nsong_4=0x7f020008;
        public static final int nsong_5=0x7f020009;
        public static final int palbum_1=0x7f02000a;
        public static final int palbum_2=0x7f02000b;
        public static final int palbum_3=0x7f02000c;
        public static final int palbum_4=0x7f02000d;
        public static final int player_1=0x7f02000e;
        public static final int player_2=0x7f02000f;
        public static final int player_3=0x7f020010;
        public static final int player_4=0x7f020011;
        public static final int ppause_1=0x7f020012;
        public static final int ppause_2=0x7f020013;
        public static final int ppause_3=0x7f020014;
        public static final int ppause_4=0x7f020015;
        public static final int psong_1=0x7f020016;
        public static final int psong_2=0x7f020017;
        public static final int psong_3=0x7f020018;
        public static final int psong_4=0x7f020019;
        public static final int qn=0x7f02001a;
        public static final int settings_1=0x7f02001b;
        public static final int settings_2=0x7f02001c;
        public static final int settings_3=0x7f02001d;
        public static final int settings_4=0x7f02001e;
    }
    public static final class id {
        public static final int ListView01=0x7f090025;
        public static final int QueGroup1=0x7f090018;
        public static final int QueGroup2=0x7f090019;
        public static final int QueGroup3=0x7f09001e;
        public static final int QueGroupTheme=0x7f090012;
        public static final int TextView01=0x7f090011;
        public static final int about_content=0x7f090000;
        public static final int appbuttonsel=0x7f09000f;
        public static final int appchnotifsel=0x7f09000d;
        public static final int appchwidgetsel=0x7f09000e;
        public static final int appicon=0x7f090010;
        public static final int appiconsel=0x7f09000b;
        public static final int appindexsel=0x7f09000a;
        public static final int appnamesel=0x7f09000c;
        public static final int butOne=0x7f090007;
        public static final int button_3=0x7f090001;
        public static final int cancel=0x7f090021;
        public static final int cancel_button=0x7f090006;
        public static final int color_picker_view=0x7f090002;
        public static final int exit=0x7f09002e;
        public static final int gridview=0x7f090023;
        public static final int headapp=0x7f090009;
        public static final int imageOne=0x7f090008;
        public static final int imagebkgcolor=0x7f09001c;
        public static final int imageplayer=0x7f09001a;
        public static final int imagetheme=0x7f090017;
        public static final int layoutapp=0x7f090022;
        public static final int message=0x7f09002c;
        public static final int new_color_panel=0x7f090004;
        public static final int notify_main=0x7f090026;
        public static final int notify_row1=0x7f090027;
        public static final int notify_row2=0x7f090028;
        public static final int notify_row3=0x7f090029;
        public static final int notify_row4=0x7f09002a;
        public static final int ok_button=0x7f090005;
        public static final int old_color_panel=0x7f090003;
        public static final int selected=0x7f090020;
        public static final int selectme=0x7f090024;
        public static final int settings=0x7f09002d;
        public static final int str1=0x7f09001f;
        public static final int textbkgcolor=0x7f09001d;
        public static final int textplayer=0x7f09001b;
        public static final int theme1=0x7f090013;
        public static final int theme2=0x7f090014;
        public static final int theme3=0x7f090015;
        public static final int theme4=0x7f090016;
        public static final int widget=0x7f09002b;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_color_picker=0x7f030001;
        public static final int but=0x7f030002;
        public static final int dialog_color_picker=0x7f030003;
        public static final int img=0x7f030004;
        public static final int main=0x7f030005;
        public static final int myapp=0x7f030006;
        public static final int oneapp=0x7f030007;
        public static final int oneapplist=0x7f030008;
        public static final int settings=0x7f030009;
        public static final int settingswidget=0x7f03000a;
        public static final int shape_border=0x7f03000b;
        public static final int shape_border2=0x7f03000c;
        public static final int showapps=0x7f03000d;
        public static final int showappslist=0x7f03000e;
        public static final int widget11c_v=0x7f03000f;
        public static final int widget11c_vn=0x7f030010;
        public static final int widget11n_v=0x7f030011;
        public static final int widget11n_vn=0x7f030012;
        public static final int widget21c_v=0x7f030013;
        public static final int widget21c_vn=0x7f030014;
        public static final int widget21n_v=0x7f030015;
        public static final int widget21n_vn=0x7f030016;
        public static final int widget_message=0x7f030017;
    }
    public static final class menu {
        public static final int menu=0x7f080000;
    }
    public static final class string {
        public static final int AC=0x7f06002d;
        public static final int AP=0x7f060030;
        public static final int BT=0x7f060024;
        public static final int CRT=0x7f06001b;
        public static final int DC=0x7f060033;
        public static final int GP=0x7f060027;
        public static final int MNA=0x7f060042;
        public static final int MNS=0x7f06003f;
        public static final int MPA=0x7f060036;
        public static final int MPP=0x7f06003c;
        public static final int MPS=0x7f060039;
        public static final int RN=0x7f06002a;
        public static final int SBT=0x7f06001e;
        public static final int WF=0x7f060021;
        public static final int about_features=0x7f060003;
        public static final int about_features1=0x7f060004;
        public static final int about_features2=0x7f060005;
        public static final int about_features3=0x7f060006;
        public static final int about_features4=0x7f060007;
        public static final int about_features5=0x7f060008;
        public static final int about_features6=0x7f060009;
        public static final int about_label=0x7f060018;
        public static final int about_mailme=0x7f06000a;
        public static final int about_shortcut=0x7f060019;
        public static final int about_text=0x7f060002;
        public static final int about_title=0x7f06001a;
        public static final int accel=0x7f06002e;
        public static final int accel_summary=0x7f06002f;
        public static final int airp=0x7f060031;
        public static final int airp_summary=0x7f060032;
        public static final int app_name=0x7f060001;
        public static final int bluetooth=0x7f060025;
        public static final int bluetooth_summary=0x7f060026;
        public static final int curr=0x7f06001c;
        public static final int curr_summary=0x7f06001d;
        public static final int datacon=0x7f060034;
        public static final int datacon_summary=0x7f060035;
        public static final int exit_label=0x7f060012;
        public static final int exit_shortcut=0x7f060013;
        public static final int exit_title=0x7f060014;
        public static final int gps=0x7f060028;
        public static final int gps_summary=0x7f060029;
        public static final int hello=0x7f060000;
        public static final int ms_label=0x7f060010;
        public static final int mv_label=0x7f060011;
        public static final int nalbum=0x7f060043;
        public static final int nalbum_summary=0x7f060044;
        public static final int nsong=0x7f060040;
        public static final int nsong_summary=0x7f060041;
        public static final int palbum=0x7f060037;
        public static final int palbum_summary=0x7f060038;
        public static final int ppause=0x7f06003d;
        public static final int ppause_summary=0x7f06003e;
        public static final int psong=0x7f06003a;
        public static final int psong_summary=0x7f06003b;
        public static final int ringer=0x7f06002b;
        public static final int ringer_summary=0x7f06002c;
        public static final int sboot=0x7f06001f;
        public static final int sboot_summary=0x7f060020;
        public static final int settings_label=0x7f060015;
        public static final int settings_shortcut=0x7f060016;
        public static final int settings_title=0x7f060017;
        public static final int widget_loading=0x7f06000b;
        public static final int widget_name11=0x7f06000c;
        public static final int widget_name21=0x7f06000d;
        public static final int widpro11=0x7f06000e;
        public static final int widpro21=0x7f06000f;
        public static final int wifi=0x7f060022;
        public static final int wifi_summary=0x7f060023;
    }
    public static final class style {
        public static final int BulletPoint=0x7f070001;
        public static final int Text=0x7f070002;
        public static final int Text_Definition=0x7f070006;
        public static final int Text_Loading=0x7f070003;
        public static final int Text_WordTitle=0x7f070004;
        public static final int Text_WordType=0x7f070005;
        public static final int WidgetBackground=0x7f070000;
    }
    public static final class xml {
        public static final int appwidget_info=0x7f040000;
        public static final int appwidget_info21=0x7f040001;
    }
}
