package com.norlanex.mdt.core.net;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Opens a connection to the owner's URI without following redirects, applies the request and
 * cookie headers and passes the connection on to the owner.
 */
final class HeaderFetchTask implements Runnable {
  private static int stateA = 0;
  private static int stateB = 1;
  private static char[] keyChars = new char[0];
  private static long keySeed = 1700095772775457781L;
  private RedirectFollower owner;

  HeaderFetchTask(RedirectFollower owner) {
    this.owner = owner;
  }

  /**
   * Decodes {@code length} characters of {@link #keyChars} starting at {@code offset}.
   */
  private static String decodeString(char key, int offset, int length) {
    int step = stateB + 55;
    stateA = step % 128;
    if (step % 2 != 0) {
    }
    char[] chars = new char[length];
    int index = 0;
    while (true) {
      switch (index < length ? 'b' : 28) {
        case 28:
          String result = new String(chars);
          stateB = (stateA + 25) % 128;
          return result;
        default:
          chars[index] = (char) (((int) keyChars[index + offset]) ^ (((long) index) * keySeed) ^ ((long) key));
          index++;
          break;
      }
    }
  }

  @Override
  public final void run() {
    HttpURLConnection httpURLConnection = null;
    try {
      String tag = decodeString('\u0000', 0, 2).intern();
      new StringBuilder().append(decodeString('\u0000', 2, 12).intern()).append(owner.currentUri.toString());
      Logger.log(tag);
      httpURLConnection = (HttpURLConnection) owner.currentUri.toURL().openConnection();
      httpURLConnection.setDoInput(true);
      httpURLConnection.setUseCaches(false);
      httpURLConnection.setInstanceFollowRedirects(false);
      httpURLConnection.setRequestProperty(decodeString('\ua63c', 14, 10).intern(), decodeString('\u0000', 24, 5).intern());
      httpURLConnection.setRequestProperty(decodeString('\u0000', 29, 10).intern(), owner.request.getHeaderValue());
      switch (!TextUtils.isEmpty(owner.previousUrl) ? 1 : 0) {
        case 1:
          int headerStep = stateA + 109;
          stateB = headerStep % 128;
          switch (headerStep % 2 == 0 ? 0 : 1) {
            case 0:
              httpURLConnection.setRequestProperty(decodeString('\u0000', 53, 64).intern(), owner.previousUrl);
              break;
            default:
              httpURLConnection.setRequestProperty(decodeString('\u0000', 39, 7).intern(), owner.previousUrl);
              break;
          }
          break;
        default:
          break;
      }
      switch (owner.request.getMode() == 1 ? '<' : '>') {
        case '<':
          stateA = (stateB + 101) % 128;
          httpURLConnection.setRequestProperty(decodeString('\uad7c', 46, 6).intern(), decodeString('\udc9c', 52, 85).intern());
          stateA = (stateB + 5) % 128;
          break;
        default:
          httpURLConnection.setRequestProperty(decodeString('\uad7c', 46, 6).intern(), decodeString('\u0000', 137, 63).intern());
          stateB = (stateA + 5) % 128;
          break;
      }
      Map<String, List<String>> map = owner.cookieManager.get(owner.currentUri, httpURLConnection.getRequestProperties());
      switch (map != null ? 80 : '=') {
        case 80:
          stateA = (stateB + 125) % 128;
          switch (!map.isEmpty() ? 'I' : 'K') {
            case 'K':
              break;
            default:
              int iteratorStep = stateA + 71;
              stateB = iteratorStep % 128;
              Iterator<Map.Entry<String, List<String>>> iterator;
              switch (iteratorStep % 2 == 0 ? 0 : 1) {
                case 1:
                  iterator = map.entrySet().iterator();
                  break;
                default:
                  iterator = map.entrySet().iterator();
                  // throws a NullPointerException on this branch
                  ((HeaderFetchTask) null).hashCode();
                  break;
              }
              stateA = (stateB + 61) % 128;
              while (iterator.hasNext()) {
                stateA = (stateB + 109) % 128;
                Map.Entry<String, List<String>> entry = iterator.next();
                switch (!entry.getValue().isEmpty() ? 0 : 1) {
                  case 1:
                    break;
                  default:
                    int entryStep = stateB + 121;
                    stateA = entryStep % 128;
                    switch (entryStep % 2 != 0 ? 'C' : '+') {
                      case 'C':
                        httpURLConnection.setRequestProperty(entry.getKey(), TextUtils.join(decodeString('\u0000', 13378, 3).intern(), entry.getValue()));
                        break;
                      default:
                        httpURLConnection.setRequestProperty(entry.getKey(), TextUtils.join(decodeString('\u0000', 200, 2).intern(), entry.getValue()));
                        break;
                    }
                    stateB = (stateA + 89) % 128;
                    break;
                }
                stateA = (stateB + 53) % 128;
              }
              break;
          }
          break;
        default:
          break;
      }
      httpURLConnection.setConnectTimeout(30000);
      httpURLConnection.setReadTimeout(60000);
      httpURLConnection.connect();
      owner.cookieManager.put(owner.currentUri, httpURLConnection.getHeaderFields());
      try {
        owner.handleResponse(httpURLConnection);
        stateB = (stateA + 5) % 128;
      } catch (Exception responseError) {
        owner.handleError(responseError);
      }
    } catch (Exception e) {
      Logger.log(decodeString('\u0000', 0, 2).intern());
      owner.handleError(e);
      return;
    } finally {
      IoUtils.disconnect(httpURLConnection);
    }
    stateB = (stateA + 25) % 128;
  }
}
