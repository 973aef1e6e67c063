package video.editor.daily;

/**
 * Empty class whose only member is a public no-argument constructor.
 */
public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
