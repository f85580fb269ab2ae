package com.garnero.garnero.activity;

/**
 * Detail screen of a green tea. The same screen as the herbal product's, read from the keys that
 * the green tea list puts.
 */
public class LidaGreenTeaDetail extends LidaHarbalProductDetail {

    public LidaGreenTeaDetail() {
        sKeys = new String[]{"GreenTeaID", "GreenTeaName", "GreenTeaPrice", "GreenTeaImage",
                "GreenTeaDescription", "GreenTeaOtherDetail"};
    }

}
