/*
 * Declares an empty model class with no fields or methods of its own.
 */
package net.lanneza.pt.models;

public class AdModel
{
}
