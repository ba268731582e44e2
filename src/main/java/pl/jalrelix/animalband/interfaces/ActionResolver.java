/*
 * Bridges the shared game code to platform services: device identity, email, toasts, links, ads
 * and banners, screen-change notices and in-app billing. The callers shown test for a null
 * resolver before using it.
 */
package pl.jalrelix.animalband.interfaces;

public interface ActionResolver {

	public String getDeviceName();

	public String getDeviceId();

	public void sendEmail(final String filename, final String mailAddress, final String subject, final String textHead);

	public void showToast(final String toast);

	public void openURI(final String uri);

	public String getVersion();

	public void showChartBoost();

	public void changeScreen(String screen);

	public void runLeadboltAudio();

	public void showAds(boolean show);

	public void showAd4Kids();

	public void showBanner();

	public void hideBanner(boolean small);

	/**
	 * Results come back through the callback rather than as a return value.
	 */
	public void makePurchase(String id, String devstr, PurchaseCallback callback);

	public void checkPurchases(CheckPurchasesCallback callback);

}
