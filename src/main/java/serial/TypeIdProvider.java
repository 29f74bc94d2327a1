package serial;

/**
 * Something stored under a type id: the "t" of its JSON, looked up in a ShapeFactory.
 */
public interface TypeIdProvider {
    String getTypeId();
}
