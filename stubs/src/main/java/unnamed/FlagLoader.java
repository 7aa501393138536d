// Stand-in for Play services' phenotype FlagLoader: reads a flag's raw value by name.
package unnamed;

interface FlagLoader {

    Object getFlag(String name);
}
