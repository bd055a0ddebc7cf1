package com.garverio.wcbb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class BusinessPlan extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TextView eng_text,hin_text;
    private View view;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public BusinessPlan() {
    }

    public static BusinessPlan newInstance(String param1, String param2) {
        BusinessPlan fragment = new BusinessPlan();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.fragment_business_plan, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tv=view.findViewById(R.id.textView219);
        tv.setText("ACME ADVERTISEMENT AND MARKETING\n\n\n\nCertificates \n-------------------\n" +
                "ACME GSTIN N0.  00XXXXX0000X0ZX\n\n" +
                "Business Ragistration No.\n 0000000000000000\n" +
                "--------------------------\n\n\n" +
                "Marketing Plan\n ACME 6️⃣ Types Income \n\n\n" +
                "1.  Team Working income\n" +
                "2.  Direct Referal income\n" +
                "3.  Franchise income\n" +
                "4.  100% cash back activation fee \n" +
                "5.  Repurchase income\n" +
                "6.  Autpool income\n" +
                "7.  Spin And Win Contest Income\n\n\n\n" +
                "---------------------------\n---------------------------\n "+
                "ID Ragistration and Activation\n\n" +
                "1)  Ragistration free\n-------------------------\n" +
                "------------------------- \n" +
                "2)  ACME ID Activation process three type\n\n" +
                "1)  Membership Package\n ID Activation fee 21₹ \n" +
                "Without Product\n----------------------\n\n" +
                "2)  Membership Package\n  Purchase product \n" +
                "10 Super Nirma Saop.    = 100₹\n" +
                "02 Packet Nirma Saop.  = 130₹\n" +
                "02 Packet Tata Salt.      = 040₹\n" +
                "-----------------------\n Total = 270₹\n" +
                "-----------------------\n\n\n" +
                "3)  Membership Package\n Purchase Face mask\n \n" +
                "3 Face mask = 60₹\n\n\n\n\n" +
                "-----------------------\n-----------------------\n" +
                "1️⃣  Team Working income plan\n-------------------------- \n" +
                " सिर्फ 21₹  की Joining और 1₹ प्रति सदस्य से 10 लेवल से कितनी इनकम हो सकती है \n\n" +
                "Direct Refral Income = 10 ₹\n" +
                "-------------------------\n" +
                "L     Members     Income\n" +
                "--    --------      -------\n" +
                "1. = 10.                  10\n" +
                "2. = 100.                100\n" +
                "3. = 1000.              1000\n" +
                "4. = 10000.            10000\n" +
                "5. = 100000.          100000\n" +
                "6. = 1000000.        1000000\n" +
                "7. = 10000000.      10000000\n" +
                "8. = 100000000.    100000000\n" +
                "9. = 1000000000.  1000000000\n" +
                "10= 10000000000.10000000000\n" +
                "\n--------------------------\n" +
                "Total = 11,11,11,11,110/₹\n" +
                "--------------------------\n" +
                " Performance\n" +
                " \n21 रुपये  की Joining और केवल 1 रुपये  प्रति सदस्य से 10 लेवल से कितनी इनकम हो सकती \n\n" +
                "100%   सफलता =  11  Arab Rupees\n" +
                "10%     सफलता =   01 Arab Rupees\n" +
                "1%       सफलता =   11  Crore Rupees\n" +
                "0.5%    सफलता =   05 Crore  Rupees\n" +
                "0.01%  सफलता =   11 Lakh Rupees\n" +
                "0.001   सफलता =   01 Lakh Rupees\n\n" +
                "यह एकमात्र एसा सिस्टम है, जहा अगर आप 0.001 % भी सफल हुऐ तो आप 1 LAKH रुपए   कमाएंगे।\n\n" +
                "--------------------------\n" +
                "--------------------------\n " +
                "2️⃣ Direct Refral income \n" +
                "अनलिमिटेड direct जॉइन कर के प्रति आईडी से  10 रुपये प्राप्त कर सकते  है \n" +
                "-------------------------\n" +
                "3️⃣ FRANCHISE INCOME\n 5% income\n" +
                "-------------------------\n" +
                "4️⃣  Cash Back system\n" +
                "100% कैश बैक ऑफर\n" +
                "-------------------------\n" +
                "-------------------------\n" +
                "5️⃣ Repurchase income plan:-\n\n" +
                "Repurchase income plan\u000B\n(Only 25 pv shoping monthly)\n\n" +
                "---------------------------\n" +
                "Level.                  Members.             INCOM\n" +
                "---------------------------\n\n" +
                "Level-1.                        5                       6\n" +
                "Level-2.                      25                     31\n" +
                "Level-3.                    125                  156\n" +
                "Level-4.                    625                  781\n" +
                "Level-5.                  3125               3906\n" +
                "Level-6.                15625             19531\n" +
                "Level-7.                78125             97656\n" +
                "Level-8.              390625          488281\n" +
                "Level-9.            1953125        2441406\n" +
                "Level-10.          9765625      12207031\n" +
                "------------------------------------------------------\n\n" +
                "Total monthly income = 15,25,8785/- RS\n" +
                "100%  सफलता=  01 Crore Per Month\n" +
                "10%    सफलता=  15 Lakh Per Month\n" +
                "1%      सफलता=  01  Lakh Per Month\n" +
                "0.5%  सफलता=   76 Thousand Per Month\n" +
                "यह एकमात्र एसा सिस्टम है ,जहा अगर आप 0.5% भी सफल हुऐ तो आप हजारो रुपए हर महीने कमाएंगे।\n" +
                "\n" +
                "------------------------\n" +
                "------------------------\n" +
                "6️⃣Autopool income\n\n" +
                "आप के डाउन में जो भी सदस्य जुड़ेगा आप के डाउन में ही जॉइन होगा जिससे आप को नॉन वर्किंग ऑटोपूल इनकम 8,59,000 रुपये मिलेंगे\n" +
                "इस इनकम से आप के सिर्फ 200 रुपये काट कर बाकी की इनकम आप को मिल जाएगी \n" +
                "ये एक  फ्री सर्विस है आप  सभी के लिये\n" +
                "\n" +
                "---------------------\n" +
                " ACME Non Working income\n" +
                "-----------------------\n" +
                "Level.    Members.   Income\n" +
                "-----     -------    -------\n" +
                "1.             3.                  30 ₹\n" +
                "2.             9.                  50 ₹\n" +
                "3.            27.               100 ₹\n" +
                "4.            81.               220 ₹\n" +
                "5.           243.              800 ₹\n" +
                "6.           729.            2,800 ₹\n" +
                "7.          2187.         10,000 ₹\n" +
                "8.          6561.         35,000 ₹\n" +
                "9.         19683.      1,60,000 ₹\n" +
                "10.       59049.      6,50,000 ₹\n" +
                "----    -----      -----------\n" +
                "इस प्रकार आप को लगभग \n" +
                "Total  income. =  8,59,000 रुपये प्राप्त करोगे ।\n" +
                " -------------------------\n" +
                "--------------------------\n" +
                "7️⃣Spin And Win Contest Income\n" +
                "\n" +
                "Withdrawal Amount\n" +
                "Minimum Payout = 200₹\n" +
                "\n" +
                "--------------------------\n" +
                " Payout Deduction \n" +
                "    Admin% + TDS= 15%\n" +
                "         \n" +
                "-------------------------\n" +
                "-------------------------\n" +
                "-------------------------\n" +
                "\n" +
                "HEAD OFFICE\n" +
                "ACME  विज्ञापन और मॉर्केटिंग \n\n" +
                "C-100, मुख्य मार्ग , उदाहरण सर्किल ,उदाहरण नगर, उदाहरण नगर \n" +
                "पिन कोड = 000000 \n" +
                "Contect \n" +
                "Office.    = 9000000001\n" +
                "Helpline.  = 9000000002\n\n\n" +
                "Certificates \n" +
                "-------------------\n" +
                "ACME GSTIN N0.  00XXXXX0000X0ZX\n\n" +
                "Business Ragistration No.\n" +
                " 0000000000000000\n" +
                "--------------------------\n" +
                "-------------------------");
    }
}
