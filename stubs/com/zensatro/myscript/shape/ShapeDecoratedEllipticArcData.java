// Stand-in for the native recognition engine (plain replacement, not the vendor engine): an elliptic arc with decorated ends (this engine makes none).
package com.zensatro.myscript.shape;

public final class ShapeDecoratedEllipticArcData {
}
