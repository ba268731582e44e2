/*
 * Receives the list of owned item ids from checkPurchases, or a failure notice.
 */
package pl.jalrelix.animalband.interfaces;

import java.util.ArrayList;

public interface CheckPurchasesCallback {

	public void purchasesList(ArrayList<String> items);

	public void checkingFailed();

}
