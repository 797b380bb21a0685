/*
 * One tp_city row for a spinner: display name and id as text.
 */
package address;

public final class AddressItem {
    public String name;
    public String id;
}
