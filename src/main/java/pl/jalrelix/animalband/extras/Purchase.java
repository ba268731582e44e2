/*
 * Builds and shows a modal in-app purchase dialog on a Lockable screen, with yes, no and restore
 * buttons. The window, its group and its buttons are kept in the screen's own fields, so later
 * calls reuse the same window and only add it back to the stage. Purchase and restore results
 * arrive through PurchaseCallback. A result for item "full" marks the game as full, saves a
 * device-bound hash in the preferences and hides the banner, and closing the dialog is queued as
 * an action on the screen's background.
 */
package pl.jalrelix.animalband.extras;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.interfaces.PurchaseCallback;
import pl.jalrelix.animalband.ui.ImageButton2;

public class Purchase {

	public static void purchase(final Lockable screen) {
		// An existing window is detached here and added back at the end, which puts it above any
		// actors added since; the build block below runs only on the first call for this screen or
		// after purchaseWindow is set back to null.
		if (screen.purchaseWindow != null) {
			screen.purchaseWindow.remove();
		}
		if (screen.purchaseWindow == null) {
			Image img = new Image(screen.inappAtlas.findRegion("ex_cont"));
			Window.WindowStyle style = new Window.WindowStyle(screen.font, Color.BLACK, img.getDrawable());
			screen.purchaseWindow = new Window("", style);
			screen.purchaseWindow.setSize(img.getWidth(), img.getHeight());
			// Centres the window on the point (400, 240); for example, a 500 by 300 background
			// image places it at (150, 90).
			screen.purchaseWindow.setPosition(400f - screen.purchaseWindow.getWidth() / 2, 240f - screen.purchaseWindow.getHeight() / 2);
			// The window is modal, so touches outside the dialog do not reach the screen behind it
			// while it is open.
			screen.purchaseWindow.setModal(true);
			screen.purchaseWindow.setMovable(false);
			screen.purchaseGroup = new Group();
			screen.purchaseGroup.setSize(img.getWidth(), img.getHeight());
			// Button coordinates are relative to purchaseGroup, which has the same size as the
			// window.
			screen.purchaseYes = new ImageButton2(screen.game, screen, screen.inappAtlas, "btn_yes", null, 335, 135, 1, null, new Runnable() {
				@Override
				public void run() {
					// Without a platform action resolver there is no store to call, so yes only
					// closes the dialog.
					if (screen.game.actionResolver == null) {
						screen.purchaseWindow.remove();
					} else {
						screen.game.makePurchase(new PurchaseCallback() {
							@Override
							public void purchasedItem(String itemId, String orderId) {
								// Only the item "full" unlocks the game; the saved value is the
								// hash of the device string, so it depends on this device's type,
								// name and id.
								if (itemId.equals("full")) {
									screen.game.prefs.putInteger("fullId", Utilities.generateUniqueDeviceString(screen.game).hashCode());
									screen.game.prefs.flush();
									screen.game.full = 1;
									if (screen.game.actionResolver != null) {
										screen.game.actionResolver.hideBanner(true);
									}
								}
								// Removal goes through Actions.run on background, so it happens
								// during the next stage.act and not inside the callback; it runs
								// for any item id, but the shadow is removed only once full is 1.
								screen.background.addAction(Actions.run(new Runnable() {
									@Override
									public void run() {
										if (screen.game.full == 1) {
											screen.unlockShadow.remove();
										}
										screen.purchaseWindow.remove();
									}
								}));
							}

							@Override
							public void purchaseCancelled() {
								screen.background.addAction(Actions.run(new Runnable() {
									@Override
									public void run() {
										screen.purchaseWindow.remove();
									}
								}));
							}
						});
					}
				}
			});
			screen.purchaseNo = new ImageButton2(screen.game, screen, screen.inappAtlas, "btn_no", null, 40, 135, 1, null, new Runnable() {
				@Override
				public void run() {
					screen.purchaseWindow.remove();
					// After the dialog is declined, an ad is shown only while the game is still
					// locked and a resolver exists.
					if (screen.game.actionResolver != null && screen.game.full == 0) {
						screen.game.actionResolver.showAd4Kids();
					}
				}
			});
			screen.purchaseRestore = new ImageButton2(screen.game, screen, screen.inappAtlas, "btn_restore", null, 10, 20, 1, null, new Runnable() {
				@Override
				public void run() {
					if (screen.game.actionResolver == null) {
						screen.purchaseWindow.remove();
					} else {
						screen.game.restorePurchases(new PurchaseCallback() {
							@Override
							public void purchasedItem(String itemId, String orderId) {
								// Unlike the yes path, restore closes the dialog only when the
								// restored item is "full"; any other item id leaves it open.
								if (itemId.equals("full")) {
									screen.game.full = 1;
									screen.game.prefs.putInteger("fullId", Utilities.generateUniqueDeviceString(screen.game).hashCode());
									screen.game.prefs.flush();
									if (screen.game.actionResolver != null) {
										screen.game.actionResolver.hideBanner(true);
									}
									screen.background.addAction(Actions.run(new Runnable() {
										@Override
										public void run() {
											if (screen.game.full == 1) {
												screen.unlockShadow.remove();
											}
											screen.purchaseWindow.remove();
										}
									}));
								}
							}

							@Override
							public void purchaseCancelled() {
								screen.background.addAction(Actions.run(new Runnable() {
									@Override
									public void run() {
										screen.purchaseWindow.remove();
									}
								}));
							}
						});
					}
				}
			});
			screen.purchaseGroup.addActor(screen.purchaseYes);
			screen.purchaseGroup.addActor(screen.purchaseNo);
			screen.purchaseGroup.addActor(screen.purchaseRestore);
			screen.purchaseWindow.add(screen.purchaseGroup);
		}
		// This runs on every call, so the dialog is shown whether it was just built or reused.
		screen.stage.addActor(screen.purchaseWindow);
	}

}
