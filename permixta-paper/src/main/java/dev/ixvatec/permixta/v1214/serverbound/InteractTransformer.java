/*
 * Rewrites incoming entity-interaction packets whose action carries a hit location, passing that
 * location through the converter's mutateVec. The packet and action classes are not built through
 * constructors here. Instead, their classes are looked up by name, and their fields are read and
 * written through FieldAccess handles resolved once when the class loads. Any other action type
 * leaves the packet returned as it is.
 */
package dev.ixvatec.permixta.v1214.serverbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.FieldAccess;
import dev.ixvatec.permixta.util.ReflectionUtil;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class InteractTransformer extends PacketTransformer<ServerboundInteractPacket, PermixtaConverter> {
	/**
	 * The action type is nested inside the packet class, so it is loaded by its binary name with
	 * the $ separator.
	 */
	private static final Class<?> ACTION_CLASS = ReflectionUtil.getClazz("net.minecraft.network.protocol.game.ServerboundInteractPacket$Action");
	/**
	 * The packet's fields are resolved by field type with index 0 rather than by name. Each lookup
	 * therefore depends on index 0 of that type being the intended field.
	 */
	private static final FieldAccess<Integer> FIELD_ENTITY_ID = ReflectionUtil.getFieldAccess(ServerboundInteractPacket.class, int.class, 0);
	private static final FieldAccess<Object> FIELD_ACTION = ReflectionUtil.getFieldAccess(ServerboundInteractPacket.class, ACTION_CLASS, 0);
	private static final FieldAccess<Boolean> FIELD_USING_SECONDARY_ACTION = ReflectionUtil.getFieldAccess(ServerboundInteractPacket.class, boolean.class, 0);

	private static final Class<?> INTERACTION_AT_LOCATION_ACTION_CLASS = ReflectionUtil.getClazz("net.minecraft.network.protocol.game.ServerboundInteractPacket$InteractionAtLocationAction");
	/**
	 * The hand and location fields belong to the nested at-location action class, not to the
	 * packet itself.
	 */
	private static final FieldAccess<InteractionHand> FIELD_HAND = ReflectionUtil.getFieldAccess(INTERACTION_AT_LOCATION_ACTION_CLASS, InteractionHand.class, 0);
	private static final FieldAccess<Vec3> FIELD_LOCATION = ReflectionUtil.getFieldAccess(INTERACTION_AT_LOCATION_ACTION_CLASS, Vec3.class, 0);

	public InteractTransformer(TransformerRegistry registry, PermixtaConverter conv) {
		super(registry, conv);
	}

	@Override
	public ServerboundInteractPacket transform(ServerboundInteractPacket packet) {
		Object action = FIELD_ACTION.get(packet);

		// Only at-location actions hold a position to convert. For any other action the same
		// packet object is returned.
		if (!INTERACTION_AT_LOCATION_ACTION_CLASS.isInstance(action)) return packet;

		// A fresh action object is filled in so the received packet's action is never modified.
		// The hand is copied as it was.
		Object newAction = ReflectionUtil.newInstance(INTERACTION_AT_LOCATION_ACTION_CLASS);
		FIELD_HAND.set(newAction, FIELD_HAND.get(action));
		FIELD_LOCATION.set(newAction, conf.mutateVec(FIELD_LOCATION.get(action)));

		// The new packet is also created empty and filled field by field: the entity id, then the
		// rebuilt action, then the secondary-action flag read through the public accessor.
		ServerboundInteractPacket newPacket = ReflectionUtil.newInstance(ServerboundInteractPacket.class);
		FIELD_ENTITY_ID.set(newPacket, FIELD_ENTITY_ID.get(packet));

		FIELD_ACTION.set(newPacket, newAction);
		FIELD_USING_SECONDARY_ACTION.set(newPacket, packet.isUsingSecondaryAction());

		return newPacket;
	}
}
