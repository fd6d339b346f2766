package math;

public final class ProgressionUtils {
   private static final int modDistance(int $this$mod, int b, int c) {
      return floorMod(floorMod($this$mod, c) - floorMod(b, c), c);
   }

   private static final long modDistance(long $this$mod, long b, long c) {
      return floorMod(floorMod($this$mod, c) - floorMod(b, c), c);
   }

   public static final int getProgressionLastElement(int start, int end, int step) {
      if (step > 0) {
         return start >= end ? end : end - modDistance(end, start, step);
      } else if (step < 0) {
         return start <= end ? end : end + modDistance(start, end, -step);
      } else {
         throw new IllegalArgumentException("Step is zero.");
      }
   }

   public static final long getProgressionLastElement(long start, long end, long step) {
      if (step > 0L) {
         return start >= end ? end : end - modDistance(end, start, step);
      } else if (step < 0L) {
         return start <= end ? end : end + modDistance(start, end, -step);
      } else {
         throw new IllegalArgumentException("Step is zero.");
      }
   }

   private static final int floorMod(int $this$floorMod, int other) {
      int r = $this$floorMod % other;
      return r >= 0 ? r : r + other;
   }

   private static final long floorMod(long $this$floorMod, long other) {
      long r = $this$floorMod % other;
      return r >= 0L ? r : r + other;
   }
}
