package unnamed;

/**
 * Wraps a Runnable so the thread that runs it first sets its own priority, then runs the delegate.
 */
final class PriorityRunnable implements Runnable
       {
   private final Runnable delegate;
   private final int       priority;

   public PriorityRunnable( Runnable r, int priority )
            {
      this.delegate = r;
      this.priority = priority;
   }

   @Override
   public final void run( )
            {
      // The priority is not restored after the delegate returns, so a pooled thread keeps it.
      android.os.Process.setThreadPriority( priority );
      delegate.run();
   }
}
