/*
 * Empty package-private class with no members or behavior.
 */
package mobi.alriro.lib.rate.dialog;

class RateDialogBase {

}
