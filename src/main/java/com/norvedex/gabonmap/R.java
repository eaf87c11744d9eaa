package com.norvedex.gabonmap;

public final class R {

    public static final class color {
        public static int black=0x7f050021;
        public static int black_overlay=0x7f050022;
        public static int blue=0x7f050023;
        public static int blue_sky=0x7f050024;
        public static int bluee=0x7f050025;
        public static int green=0x7f05006b;
        public static int grey=0x7f05006c;
        public static int ic_launcher_background=0x7f05006f;
        public static int red=0x7f0502ea;
        public static int white=0x7f0502f9;
        private color() {}
    }

    public static final class drawable {
        public static int check_circle=0x7f070082;
        public static int custom_button=0x7f070096;
        public static int custom_input=0x7f070097;
        public static int gabonmap=0x7f07009d;
        public static int ic_launcher_background=0x7f0700a4;
        public static int ic_launcher_foreground=0x7f0700a5;
        public static int input_error=0x7f0700ae;
        public static int input_succes=0x7f0700af;
        public static int marqueur=0x7f0700bc;
        public static int pointerbleu=0x7f0700f9;
        private drawable() {}
    }

    public static final class font {
        public static int aftasans=0x7f080000;
        public static int agneextrabold2=0x7f080001;
        public static int agnelight=0x7f080002;
        public static int agnellabold=0x7f080003;
        private font() {}
    }

    public static final class id {
        public static int btn_Envoyer=0x7f090064;
        public static int btn_Location=0x7f090065;
        public static int btn_NouvelleSaisie=0x7f090066;
        public static int btn_ecran1=0x7f090067;
        public static int btn_non=0x7f090068;
        public static int btn_oui=0x7f090069;
        public static int editText1_ecran1=0x7f0900b4;
        public static int editText2_ecran1=0x7f0900b5;
        public static int imageView=0x7f0900e6;
        public static int imageView2=0x7f0900e7;
        public static int imageView4=0x7f0900e8;
        public static int imageView5=0x7f0900e9;
        public static int linearLayout=0x7f0900fd;
        public static int linearLayout2=0x7f0900fe;
        public static int logo_check1=0x7f090101;
        public static int logo_check2=0x7f090102;
        public static int mainactivity2=0x7f090104;
        public static int progressBar=0x7f090175;
        public static int spin_ecran1=0x7f0901ab;
        public static int textView=0x7f0901d6;
        public static int textView2=0x7f0901d7;
        public static int textView4=0x7f0901d8;
        public static int txt1=0x7f0901f2;
        public static int txt2=0x7f0901f3;
        public static int txt3=0x7f0901f4;
        public static int txtV_erreur1=0x7f0901f5;
        public static int txtV_erreur2=0x7f0901f6;
        public static int txtView1_activity3=0x7f0901f7;
        public static int txtView2_activity3=0x7f0901f8;
        public static int txt_latitude=0x7f0901f9;
        public static int txt_lien=0x7f0901fa;
        public static int txt_longitude=0x7f0901fb;
        public static int txt_popup=0x7f0901fc;
        private id() {}
    }

    public static final class layout {
        public static int activity_main=0x7f0c001c;
        public static int activity_main2=0x7f0c001d;
        public static int activity_main3=0x7f0c001e;
        public static int activity_splash_screen=0x7f0c001f;
        public static int popup=0x7f0c0069;
        public static int popupinfo=0x7f0c006a;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f0e0000;
        public static int ic_launcher_foreground=0x7f0e0001;
        public static int ic_launcher_round=0x7f0e0002;
        private mipmap() {}
    }

    public static final class string {
        public static int adresse=0x7f11001b;
        public static int app_name=0x7f11001d;
        public static int button=0x7f110025;
        public static int capturer_les_coordonn_es_gps=0x7f110026;
        public static int champ_obligatoire=0x7f110027;
        public static int copyright_2023_b2mtechnologies=0x7f11003e;
        public static int envoyer_les_coordonn_es=0x7f11003f;
        public static int etape_suivante=0x7f110042;
        public static int gcm_defaultSenderId=0x7f110046;
        public static int google_api_key=0x7f110047;
        public static int google_app_id=0x7f110048;
        public static int google_crash_reporting_api_key=0x7f110049;
        public static int google_storage_bucket=0x7f11004a;
        public static int latitude_0_0000000000=0x7f11004e;
        public static int location=0x7f11004f;
        public static int longitude_0_000000000=0x7f110050;
        public static int n=0x7f1100b5;
        public static int nom_de_la_voie=0x7f1100b6;
        public static int non=0x7f1100b7;
        public static int num_ro_de_la_voie=0x7f1100b8;
        public static int ok=0x7f1100b9;
        public static int oui=0x7f1100ba;
        public static int project_id=0x7f1100c0;
        public static int s_lectionnez_la_ville=0x7f1100c1;
        public static int text=0x7f1100c9;
        public static int textvi=0x7f1100ca;
        public static int textvie=0x7f1100cb;
        public static int textview=0x7f1100cc;
        public static int titre=0x7f1100cd;
        public static int veuillez_saisir_l_adresse_localiser=0x7f1100ce;
        public static int ville=0x7f1100cf;
        private string() {}
    }

    public static final class style {
        public static int AppTheme=0x7f12000b;
        public static int AppTheme_ChangeStatusBar=0x7f12000c;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules=0x7f140000;
        public static int data_extraction_rules=0x7f140001;
        private xml() {}
    }

    private R() {}
}
