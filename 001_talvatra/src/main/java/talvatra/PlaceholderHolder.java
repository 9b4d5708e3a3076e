package talvatra;

class PlaceholderHolder
{
}
