/*
 * Builds a download request for a storage location. It sends GET with the query parameter
 * alt=media, and a nonzero start offset adds a Range header so the download resumes there.
 */
package com.google.firebase.storage.f0;

import com.google.firebase.h_2;
import com.google.firebase.storage.e0.g_2;

import java.util.Collections;
import java.util.Map;

public class a_2 extends b_2 {
  public a_2(g_2 storageLocation, h_2 storageApp, long startOffset) {
    super(storageLocation, storageApp);
    // resume from the given byte offset
    if (startOffset != 0) {
      // An open-ended range, e.g. offset 1024 gives "bytes=1024-", asks for everything from that
      // byte to the end.
      super.B("Range", "bytes=" + startOffset + "-");
    }
  }

  @Override
  protected Map<String, String> j() {
    return Collections.singletonMap("alt", "media");
  }

  @Override
  protected String d() {
    return "GET";
  }
}
