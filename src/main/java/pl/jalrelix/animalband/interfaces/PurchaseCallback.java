/*
 * Reports the outcome of a purchase or restore: either an item with its order id, or a
 * cancellation.
 */
package pl.jalrelix.animalband.interfaces;

public interface PurchaseCallback {

	public void purchasedItem(String itemId, String orderId);

	public void purchaseCancelled();

}
