/*
 * Single-method contract that turns any object into another object, both untyped.
 */
package unnamed;

interface ValueTransformer {

    Object transform(Object input);
}
