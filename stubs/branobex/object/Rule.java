/*
 * Stand-in for the host's branobex.object.Rule: a named rule the host keeps and runs. The
 * command-line host's rules are the BeanShell scripts named in the application file.
 */
package branobex.object;

public class Rule {

    private String name;

    public Rule(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() {
        return "Rule[" + name + "]";
    }
}
