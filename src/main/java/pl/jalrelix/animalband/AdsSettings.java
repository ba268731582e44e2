/*
 * Public mutable on/off switches, one per ad source and format; by default only AdmobInterstitial
 * and LeadboltAudio are enabled.
 */
package pl.jalrelix.animalband;

public class AdsSettings {
    public boolean RevMobInterstitial = false;
    public boolean AdmobBanner = false;
    public boolean AdmobInterstitial = true;
    public boolean Ad4kidsInterstitial = false;
    public boolean LeadboltInterstitial = false;
    public boolean LeadboltAudio = true;
    public boolean ChartboostInterstitial = false;
    public boolean AppFloodInterstitial = false;
}
