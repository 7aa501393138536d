// Stand-in for the generated SettingsMessageOrBuilder: what a settings message and its builder share.
package unnamed;

interface MessageContract {
}
