/*
 * Plain holder with a getter and setter per field and no other logic. The three groups of fields
 * are independent: green tea fields, herbal product fields and order fields, the last named like
 * the extras OrderHistoryDetail shows. Every value, prices and ids included, is kept as text
 * exactly as given, so nothing is parsed or checked here.
 */
package com.garnero.garnero.model;

/**
 * One row of any list in the app: a herbal product, a green tea or a placed order. Each screen
 * fills only the fields of its own kind.
 */
public class SearchResults {

    /**
     * Green tea fields; a row built for another kind leaves these null.
     */
    private String sGreenTeaId;
    private String sGreenTeaName;
    private String sGreenTeaPrice;
    private String sGreenTeaImage;
    private String sGreenTeaDescription;
    private String sGreenTeaOtherDetail;
    /**
     * Add-to-cart flag kept as text like the rest, so whatever reads it decides which strings
     * count as shown.
     */
    private String sGreenTeaShowAddToCart;
    /**
     * Herbal product fields, paired one to one with the green tea fields above.
     */
    private String sHarbalProductId;
    private String sHarbalProductName;
    private String sHarbalProductPrice;
    private String sHarbalProductImage;
    private String sHarbalProductDescription;
    private String sHarbalProductOtherDetail;
    private String sHarbalShowAddToCart;
    /**
     * Order fields; nothing is joined or formatted here, so first and last name stay separate and
     * the date stays in the form it was given.
     */
    private String sOrderId;
    private String sProductName;
    private String sAmount;
    private String sFirstName;
    private String sLastName;
    private String sEmail;
    private String sPhone;
    private String sAddress;
    private String sDate;

    /**
     * Each getter returns exactly what its setter stored, or null for a field never set.
     */
    public String getGreenTeaId() {
        return sGreenTeaId;
    }

    public void setGreenTeaId(String value) {
        sGreenTeaId = value;
    }

    public String getGreenTeaName() {
        return sGreenTeaName;
    }

    public void setGreenTeaName(String value) {
        sGreenTeaName = value;
    }

    public String getGreenTeaPrice() {
        return sGreenTeaPrice;
    }

    public void setGreenTeaPrice(String value) {
        sGreenTeaPrice = value;
    }

    public String getGreenTeaImage() {
        return sGreenTeaImage;
    }

    public void setGreenTeaImage(String value) {
        sGreenTeaImage = value;
    }

    public String getGreenTeaDescription() {
        return sGreenTeaDescription;
    }

    public void setGreenTeaDescription(String value) {
        sGreenTeaDescription = value;
    }

    public String getGreenTeaOtherDetail() {
        return sGreenTeaOtherDetail;
    }

    public void setGreenTeaOtherDetail(String value) {
        sGreenTeaOtherDetail = value;
    }

    /**
     * The herbal counterpart of this flag is getHarbalShowAddToCart, without Product in its name.
     */
    public String getGreenTeaShowAddToCart() {
        return sGreenTeaShowAddToCart;
    }

    public void setGreenTeaShowAddToCart(String value) {
        sGreenTeaShowAddToCart = value;
    }

    /**
     * Setters accept null and overwrite without checks; the herbal accessors mirror the green tea
     * ones.
     */
    public String getHarbalProductId() {
        return sHarbalProductId;
    }

    public void setHarbalProductId(String value) {
        sHarbalProductId = value;
    }

    public String getHarbalProductName() {
        return sHarbalProductName;
    }

    public void setHarbalProductName(String value) {
        sHarbalProductName = value;
    }

    public String getHarbalProductPrice() {
        return sHarbalProductPrice;
    }

    public void setHarbalProductPrice(String value) {
        sHarbalProductPrice = value;
    }

    public String getHarbalProductImage() {
        return sHarbalProductImage;
    }

    public void setHarbalProductImage(String value) {
        sHarbalProductImage = value;
    }

    public String getHarbalProductDescription() {
        return sHarbalProductDescription;
    }

    public void setHarbalProductDescription(String value) {
        sHarbalProductDescription = value;
    }

    public String getHarbalProductOtherDetail() {
        return sHarbalProductOtherDetail;
    }

    public void setHarbalProductOtherDetail(String value) {
        sHarbalProductOtherDetail = value;
    }

    public String getHarbalShowAddToCart() {
        return sHarbalShowAddToCart;
    }

    public void setHarbalShowAddToCart(String value) {
        sHarbalShowAddToCart = value;
    }

    /**
     * Order accessors; a row made for a product leaves these null.
     */
    public String getOrderId() {
        return sOrderId;
    }

    public void setOrderId(String value) {
        sOrderId = value;
    }

    public String getProductName() {
        return sProductName;
    }

    public void setProductName(String value) {
        sProductName = value;
    }

    /**
     * The amount is plain text such as "350"; any " Rs " prefix is added by the screen that shows
     * it.
     */
    public String getAmount() {
        return sAmount;
    }

    public void setAmount(String value) {
        sAmount = value;
    }

    public String getFirstName() {
        return sFirstName;
    }

    public void setFirstName(String value) {
        sFirstName = value;
    }

    public String getLastName() {
        return sLastName;
    }

    public void setLastName(String value) {
        sLastName = value;
    }

    public String getEmail() {
        return sEmail;
    }

    public void setEmail(String value) {
        sEmail = value;
    }

    public String getPhone() {
        return sPhone;
    }

    public void setPhone(String value) {
        sPhone = value;
    }

    public String getAddress() {
        return sAddress;
    }

    public void setAddress(String value) {
        sAddress = value;
    }

    public String getDate() {
        return sDate;
    }

    /**
     * Stored as given, with no date parsing in this class.
     */
    public void setDate(String value) {
        sDate = value;
    }

}
