/*
 * Dialog button listener that saves a user address on the server. The street address, contact
 * name, phone and note are fixed when the listener is built. Province, city and county are read
 * from the dialog at click time, so the latest region choice is sent. The click starts one
 * AddressSaveThread, which does the network work off the calling thread.
 */
package address;

import android.content.DialogInterface;

public class AddressSaveClickListener implements DialogInterface.OnClickListener {
    public final AddressDialog presenter;
    public final String address;
    public final String contactName;
    public final String contactPhone;
    public final String otherMsg;

    public AddressSaveClickListener(AddressDialog addressDialog, String address, String contactName, String contactPhone, String otherMsg) {
        this.presenter = addressDialog;
        this.address = address;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.otherMsg = otherMsg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AddressDialog addressDialog = this.presenter;
        String province = addressDialog.province;
        String city = addressDialog.city;
        String county = addressDialog.county;
        new AddressSaveThread(addressDialog, province, city, county, this.address, this.contactName, this.contactPhone, this.otherMsg).start();
    }
}
