package records;

/** Record access for reflection, chosen once for the running Java version. */
public class RecordSupport {
}
