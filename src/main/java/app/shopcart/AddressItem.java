package app.shopcart;

/**
 * One delivery address of the phone, as CartManager.parseAddresses reads it from the server's list:
 * fullArea is province, city, district and town joined.
 */
public final class AddressItem {
    public String contactName;
    public String contactPhone;
    public String fullArea;
    public String detailAddr;
    public String province;
    public String city;
    public String district;
    public String town;
}
