package talvatra;

class CheckOutSupport {
}
