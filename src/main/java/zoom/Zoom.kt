package zoom

/**
 * Focus on a part B of a whole A: set returns a new whole with the part replaced.
 */
interface Setter<A, B> {
    fun set(a: A, b: B): A
}

/**
 * A focus that is always there; calling it reads the part.
 */
interface Lens<A, B> : (A) -> B, Setter<A, B>

/**
 * A focus that may be missing: get gives null, and set then leaves the whole as it is unless the
 * setter itself fills the gap (a nullable field).
 */
interface Optional<A, B> : (A) -> B?, Setter<A, B> {
    fun get(a: A): B?
    override fun invoke(a: A): B? = get(a)
}

fun <A, B> lens(getter: (A) -> B, setter: (A, B) -> A): Lens<A, B> = object : Lens<A, B> {
    override fun invoke(a: A): B = getter(a)
    override fun set(a: A, b: B): A = setter(a, b)
}

fun <A, B> optional(getter: (A) -> B?, setter: (A, B) -> A): Optional<A, B> = object : Optional<A, B> {
    override fun get(a: A): B? = getter(a)
    override fun set(a: A, b: B): A = setter(a, b)
}

infix fun <A, B, C> Lens<A, B>.compose(other: Lens<B, C>): Lens<A, C> =
    lens({ other(this(it)) }, { a, c -> set(a, other.set(this(a), c)) })

infix fun <A, B, C> Lens<A, B>.compose(other: Optional<B, C>): Optional<A, C> =
    optional({ other.get(this(it)) }, { a, c -> set(a, other.set(this(a), c)) })

infix fun <A, B, C> Optional<A, B>.compose(other: Lens<B, C>): Optional<A, C> =
    optional({ get(it)?.let(other) }, { a, c -> get(a)?.let { set(a, other.set(it, c)) } ?: a })

infix fun <A, B, C> Optional<A, B>.compose(other: Optional<B, C>): Optional<A, C> =
    optional({ get(it)?.let(other::get) }, { a, c -> get(a)?.let { set(a, other.set(it, c)) } ?: a })

/** The value under key of a focused map; setting it adds or replaces that entry. */
infix fun <A, K, V> Lens<A, Map<K, V>>.at(key: K): Optional<A, V> =
    optional({ this(it)[key] }, { a, v -> set(a, this(a) + (key to v)) })

infix fun <A, K, V> Optional<A, Map<K, V>>.at(key: K): Optional<A, V> =
    optional({ get(it)?.get(key) }, { a, v -> get(a)?.let { set(a, it + (key to v)) } ?: a })

/** Changes the focused part in place; without a focus the whole stays as it is. */
fun <A, B> Optional<A, B>.modify(a: A, change: B.() -> B): A =
    get(a)?.let { set(a, it.change()) } ?: a

fun <A, B> Lens<A, B>.modify(a: A, change: B.() -> B): A = set(a, this(a).change())

/** A read-only view of the focused part, null where there is no focus. */
fun <A, B, R> Optional<A, B>.map(transform: (B) -> R): (A) -> R? = { a -> get(a)?.let(transform) }

/** A setter with its value: the change that sets it. */
operator fun <A, B> Setter<A, B>.rem(value: B): (A) -> A = { set(it, value) }
