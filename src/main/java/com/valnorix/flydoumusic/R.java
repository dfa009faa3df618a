package com.valnorix.flydoumusic;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010002;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int spots=0x7f010003;
    }
    public static final class drawable {
        public static final int backture=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int icon1=0x7f020003;
        public static final int iconold=0x7f020004;
        public static final int mp3fm=0x7f020005;
        public static final int music1=0x7f020006;
        public static final int music2=0x7f020007;
        public static final int music3=0x7f020008;
        public static final int music4=0x7f020009;
        public static final int pause=0x7f02000a;
        public static final int play=0x7f02000b;
        public static final int preture=0x7f02000c;
        public static final int search=0x7f02000d;
        public static final int stop=0x7f02000e;
        public static final int stopfalse=0x7f02000f;
        public static final int top=0x7f020010;
        public static final int welcome=0x7f020011;
        public static final int wp=0x7f020012;
        public static final int elmefen_about_b=0x7f020013;
        public static final int elmefen_about_m=0x7f020014;
        public static final int elmefen_about_top=0x7f020015;
        public static final int elmefen_bottom=0x7f020016;
        public static final int elmefen_doen_btn_button=0x7f020017;
        public static final int elmefen_down_btn=0x7f020018;
        public static final int elmefen_down_btn_on=0x7f020019;
        public static final int elmefen_loading=0x7f02001a;
        public static final int elmefen_pic=0x7f02001b;
        public static final int elmefen_top_bg=0x7f02001c;
    }
    public static final class id {
        public static final int backward=0x7f070006;
        public static final int downloadalbum=0x7f07001b;
        public static final int downloadbutton=0x7f070018;
        public static final int downloadlistview=0x7f070017;
        public static final int downloadsinger=0x7f07001a;
        public static final int downloadsongname=0x7f070019;
        public static final int downloadstatus=0x7f070012;
        public static final int forward=0x7f070009;
        public static final int input=0x7f070016;
        public static final int linearLayout1=0x7f070013;
        public static final int linearLayout2=0x7f070015;
        public static final int mychecked=0x7f07001c;
        public static final int mydownloadlistview=0x7f07000e;
        public static final int mysinger=0x7f070011;
        public static final int name=0x7f070020;
        public static final int newsongs=0x7f07000c;
        public static final int play=0x7f070007;
        public static final int rank=0x7f070022;
        public static final int relativeLayout1=0x7f07000f;
        public static final int search=0x7f07000a;
        public static final int selectsong=0x7f070002;
        public static final int singer=0x7f070021;
        public static final int songname=0x7f070010;
        public static final int status=0x7f070003;
        public static final int stop=0x7f070008;
        public static final int tableLayout1=0x7f070004;
        public static final int tableLayout2=0x7f070000;
        public static final int tableRow1=0x7f070005;
        public static final int tableRow2=0x7f070001;
        public static final int textView1=0x7f070014;
        public static final int textView2=0x7f07001f;
        public static final int timerdialog=0x7f07001d;
        public static final int timeredittext=0x7f07001e;
        public static final int top10=0x7f07000b;
        public static final int top500=0x7f07000d;
        public static final int elmefen_detail_page_about_b=0x7f070031;
        public static final int elmefen_detail_page_about_m=0x7f070033;
        public static final int elmefen_detail_page_about_top=0x7f070030;
        public static final int elmefen_detail_page_amount=0x7f07002c;
        public static final int elmefen_detail_page_blank21=0x7f070036;
        public static final int elmefen_detail_page_button=0x7f07002f;
        public static final int elmefen_detail_page_download=0x7f07002b;
        public static final int elmefen_detail_page_download_button=0x7f070037;
        public static final int elmefen_detail_page_gallery=0x7f070035;
        public static final int elmefen_detail_page_imageVie=0x7f070034;
        public static final int elmefen_detail_page_m=0x7f07002a;
        public static final int elmefen_detail_page_name=0x7f070026;
        public static final int elmefen_detail_page_rea=0x7f070024;
        public static final int elmefen_detail_page_relaeae=0x7f070025;
        public static final int elmefen_detail_page_relativ=0x7f070023;
        public static final int elmefen_detail_page_remarks=0x7f070032;
        public static final int elmefen_detail_page_size=0x7f070029;
        public static final int elmefen_detail_page_slogans=0x7f070028;
        public static final int elmefen_detail_page_top=0x7f07002d;
        public static final int elmefen_detail_page_version=0x7f070027;
        public static final int elmefen_picture_imageView=0x7f070038;
        public static final int elmefen_scrollView1=0x7f07002e;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int mydownload=0x7f030001;
        public static final int mysearch=0x7f030002;
        public static final int myselectsongs=0x7f030003;
        public static final int timerdialog=0x7f030004;
        public static final int topsongs=0x7f030005;
        public static final int welcome=0x7f030006;
        public static final int elmefen_detail_page=0x7f030007;
        public static final int elmefen_picture=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class style {
        public static final int CustomWindowTitleBackground=0x7f060000;
        public static final int test=0x7f060001;
    }
    public static final class styleable {
        /** Attributes that can be used with a cn_domob_android_ads_DomobAdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_backgroundColor com.valnorix.flydoumusic:backgroundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_keywords com.valnorix.flydoumusic:keywords}</code></td><td></td></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_primaryTextColor com.valnorix.flydoumusic:primaryTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_refreshInterval com.valnorix.flydoumusic:refreshInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #cn_domob_android_ads_DomobAdView_spots com.valnorix.flydoumusic:spots}</code></td><td></td></tr>
           </table>
           @see #cn_domob_android_ads_DomobAdView_backgroundColor
           @see #cn_domob_android_ads_DomobAdView_keywords
           @see #cn_domob_android_ads_DomobAdView_primaryTextColor
           @see #cn_domob_android_ads_DomobAdView_refreshInterval
           @see #cn_domob_android_ads_DomobAdView_spots
         */
        public static final int[] cn_domob_android_ads_DomobAdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.valnorix.flydoumusic.R.attr#backgroundColor}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.

          @attr name com.valnorix.flydoumusic:backgroundColor
        */
        public static final int cn_domob_android_ads_DomobAdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.valnorix.flydoumusic.R.attr#keywords}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.

          @attr name com.valnorix.flydoumusic:keywords
        */
        public static final int cn_domob_android_ads_DomobAdView_keywords = 2;
        /**
          <p>This symbol is the offset where the {@link com.valnorix.flydoumusic.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.

          @attr name com.valnorix.flydoumusic:primaryTextColor
        */
        public static final int cn_domob_android_ads_DomobAdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.valnorix.flydoumusic.R.attr#refreshInterval}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.

          @attr name com.valnorix.flydoumusic:refreshInterval
        */
        public static final int cn_domob_android_ads_DomobAdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.valnorix.flydoumusic.R.attr#spots}
          attribute's value can be found in the {@link #cn_domob_android_ads_DomobAdView} array.

          @attr name com.valnorix.flydoumusic:spots
        */
        public static final int cn_domob_android_ads_DomobAdView_spots = 3;
    }
    public static final class xml {
        public static final int play=0x7f040000;
    }
}
