// Stand-in for e.b.d.a.b.a, an obfuscated library type of unknown origin: only the type of
// MainApplication.cache, which nothing uses.
package e.b.d.a.b;

public class a {
}
