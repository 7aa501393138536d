/*
 * The class body is empty: no fields, methods or constructors are declared.
 */
package unnamed;

final class UtilityHolder {
}
