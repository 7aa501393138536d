/*
 * Holds an id, a name and a config string. Same-package code can set the package-private fields
 * directly.
 */
package net.lanneza.pt.api.modle;

public class WireguardConfigeResponse
{
    int    id;
    String name;
    String confige;

    public String getConfige() {
        return confige;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
