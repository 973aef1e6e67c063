/*
 * Keeps a final reference to the AdManager it is given at construction.
 */
package mobi.alriro.lib.ad;

class AdManagerHolder {
    final AdManager adManager;

    AdManagerHolder(AdManager adManager) {
        this.adManager = adManager;
    }
}
