/*
 * Contract with two queries: whether something can be read, and written.
 */
package unnamed;

public interface Accessible
{
    boolean isReadable();
    
    boolean isWritable();
}
