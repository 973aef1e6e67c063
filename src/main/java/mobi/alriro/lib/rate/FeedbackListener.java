/*
 * Callback that receives the text a user submits as feedback.
 */
package mobi.alriro.lib.rate;

abstract public class FeedbackListener implements RateCallback{
    public void startFeedback(){

    }
    public abstract void startFeedback(String content);
}
