package vn.soltarix.mediapicker.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaUtils {

  /**
   * Content Uri of the photo row the cursor is on.
   */
  public static Uri getPhotoUri(Cursor cursor) {
    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
  }

  /**
   * Content Uri of the video row the cursor is on.
   */
  public static Uri getVideoUri(Cursor cursor) {
    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
    return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
  }
}
