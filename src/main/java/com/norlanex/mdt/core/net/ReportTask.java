/*
 * Runs the owner's fetch after logging a decoded tag. Any Throwable raised while decoding or
 * fetching is caught and reported through the logger, so it does not propagate to the thread that
 * runs this task.
 */
package com.norlanex.mdt.core.net;

/**
 * Runs the fetch of the owning {@link RemoteConfigFetcher} and reports failures to the logger.
 */
final class ReportTask implements Runnable {
  /**
   * stateA and stateB are static, so every instance and every call shares them and rewrites them;
   * they only steer branch choices.
   */
  private static int stateA = 0;
  private static int stateB = 1;
  private static int[] keyTable = new int[0];
  private RemoteConfigFetcher owner;

  ReportTask(RemoteConfigFetcher owner) {
    this.owner = owner;
  }

  /**
   * Decodes the given blocks with {@link #keyTable} and returns the first {@code length} characters.
   */
  private static String decodeString(int[] data, int length) {
    char[] block = new char[4];
    char[] result = new char[(data.length << 1)];
    // The loop works on a clone of keyTable, so the shared table keeps its contents whatever
    // blockCipher does with the key array.
    int[] key = (int[]) keyTable.clone();
    int step = stateB + 39;
    stateA = step % 128;
    if (step % 2 != 0) {
    }
    int index = 0;
    while (true) {
      switch (index < data.length ? '#' : '\r') {
        case '\r':
          return new String(result, 0, length);
        default:
          stateB = (stateA + 97) % 128;
          // Each int splits into its high and then low 16 bits; 0x00410042 gives 0x0041 and
          // 0x0042.
          block[0] = (char) (data[index] >> 16);
          block[1] = (char) data[index];
          block[2] = (char) (data[index + 1] >> 16);
          block[3] = (char) data[index + 1];
          CipherUtil.blockCipher(block, key, false);
          result[index << 1] = block[0];
          result[(index << 1) + 1] = block[1];
          result[(index << 1) + 2] = block[2];
          result[(index << 1) + 3] = block[3];
          index += 2;
          break;
      }
    }
  }

  @Override
  public final void run() {
    int step = stateB + 107;
    stateA = step % 128;
    // An odd step selects 'T' and an even step selects 7. Both branches log and fetch; they differ
    // only in the second decode length.
    int branch = step % 2 != 0 ? 'T' : 7;
    try {
      switch (branch) {
        case 'T':
          String tag = decodeString(new int[0], 2).intern();
          decodeString(new int[0], 105).intern();
          Logger.log(tag);
          owner.fetch();
          break;
        default:
          String otherTag = decodeString(new int[0], 2).intern();
          decodeString(new int[0], 11).intern();
          Logger.log(otherTag);
          owner.fetch();
          break;
      }
    } catch (Throwable throwable) {
      decodeString(new int[0], 28).intern();
      Logger.logError();
    }
  }
}
