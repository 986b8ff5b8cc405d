// Stand-in for the shortened name C5.m_2: kotlin.Unit (a = Unit.INSTANCE), as the decompiled Java
// suspend lambdas return it.
package C5;

public final class m_2 {
    public static final m_2 a = new m_2();

    private m_2() {
    }

    @Override
    public String toString() {
        return kotlin.Unit.INSTANCE.toString();
    }
}
