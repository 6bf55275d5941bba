/**
 * Counts constructions in a static counter that each new instance increments.
 */
public final class InstanceCounter2
{
   private static int createdCount;
   
   private InstanceCounter2(final byte b) {
      ++InstanceCounter2.createdCount;
   }
   
   InstanceCounter2() {
      this((byte)0);
   }
   
   static {
      InstanceCounter2.createdCount = 0;
   }
}
