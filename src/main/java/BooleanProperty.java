abstract class BooleanProperty extends Property{
}
