/*
 * Converts the synced data values of an entity metadata packet and rebuilds the packet with the
 * same entity id. Each packed item goes through mutateValue, which picks a converter method by the
 * item's serializer and leaves items with other serializers as they are. Optional and list values
 * are unwrapped by small helpers. Every path ends in the generic mutateValue, which wraps the
 * result in a new DataValue with the original id.
 */
package dev.ixvatec.permixta.v1214.clientbound;

import dev.ixvatec.permixta.transformers.PacketTransformer;
import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.v1214.PermixtaConverter;

import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import org.jspecify.annotations.NullMarked;

@NullMarked
public class SetEntityDataTransformer extends PacketTransformer<ClientboundSetEntityDataPacket, PermixtaConverter> {
    public SetEntityDataTransformer(TransformerRegistry registry, PermixtaConverter conv) {
        super(registry, conv);
    }

    @Override
    public ClientboundSetEntityDataPacket transform(ClientboundSetEntityDataPacket packet) {
        final var values = this.conf.mutateList(packet.packedItems(), this::mutateValue);
        return new ClientboundSetEntityDataPacket(packet.id(), values);
    }

    /**
     * Serializers are compared by identity against the EntityDataSerializers constants, and the
     * first match decides. For example, a BLOCK_STATE item goes to mutateState, while an INT item
     * matches none and is returned as the same object.
     */
    private SynchedEntityData.DataValue<?> mutateValue(SynchedEntityData.DataValue<?> value) {
        final var serializer = value.serializer();
        if (serializer == EntityDataSerializers.BLOCK_STATE) {
            return mutateValue(value, EntityDataSerializers.BLOCK_STATE, this.conf::mutateState);
        }
        if (serializer == EntityDataSerializers.OPTIONAL_BLOCK_STATE) {
            return mutateOptionalValue(value, EntityDataSerializers.OPTIONAL_BLOCK_STATE, this.conf::mutateState);
        }
        // PARTICLE holds one particle option and goes straight to mutateParticle. PARTICLES holds
        // a list, so each of its elements is converted through mutateListValue.
        if (serializer == EntityDataSerializers.PARTICLE) {
            return mutateValue(value, EntityDataSerializers.PARTICLE, this.conf::mutateParticle);
        }
        if (serializer == EntityDataSerializers.PARTICLES) {
            return mutateListValue(value, EntityDataSerializers.PARTICLES, this.conf::mutateParticle);
        }
        if (serializer == EntityDataSerializers.ROTATIONS) {
            return mutateValue(value, EntityDataSerializers.ROTATIONS, this.conf::mutateRotations);
        }
        if (serializer == EntityDataSerializers.BLOCK_POS) {
            return mutateValue(value, EntityDataSerializers.BLOCK_POS, this.conf::mutatePos);
        }
        if (serializer == EntityDataSerializers.OPTIONAL_BLOCK_POS) {
            return mutateOptionalValue(value, EntityDataSerializers.OPTIONAL_BLOCK_POS, this.conf::mutatePos);
        }
        if (serializer == EntityDataSerializers.DIRECTION) {
            return mutateValue(value, EntityDataSerializers.DIRECTION, this.conf::mutateDirection);
        }
        // A global position goes to the mutatePos overload for that type. As with
        // OPTIONAL_BLOCK_POS above, an empty optional passes through empty.
        if (serializer == EntityDataSerializers.OPTIONAL_GLOBAL_POS) {
            return mutateOptionalValue(value, EntityDataSerializers.OPTIONAL_GLOBAL_POS, this.conf::mutatePos);
        }
        if (serializer == EntityDataSerializers.VECTOR3) {
            return mutateValue(value, EntityDataSerializers.VECTOR3, this.conf::mutateVec);
        }
        if (serializer == EntityDataSerializers.QUATERNION) {
            return mutateValue(value, EntityDataSerializers.QUATERNION, this.conf::mutateQuat);
        }
        if (serializer == EntityDataSerializers.ITEM_STACK) {
            return mutateValue(value, EntityDataSerializers.ITEM_STACK, this.conf::mutateStack);
        }

        return value;
    }

    /**
     * Lifts operator onto Optional with map, so operator runs only on a present value and an empty
     * Optional comes back empty.
     */
    private <T> SynchedEntityData.DataValue<Optional<T>> mutateOptionalValue(SynchedEntityData.DataValue<?> value, EntityDataSerializer<Optional<T>> serializer, UnaryOperator<T> operator) {
        return mutateValue(value, serializer, opt -> opt.map(operator));
    }

    private <T> SynchedEntityData.DataValue<List<T>> mutateListValue(SynchedEntityData.DataValue<?> value, EntityDataSerializer<List<T>> serializer, UnaryOperator<T> operator) {
        return mutateValue(value, serializer, list -> this.conf.mutateList(list, operator));
    }

    /**
     * Every conversion ends here. The serializer check backs the unchecked cast of value() to T,
     * and the raw DataValue constructor lets the wildcard-typed id and serializer be combined with
     * the new T value.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> SynchedEntityData.DataValue<T> mutateValue(SynchedEntityData.DataValue<?> value, EntityDataSerializer<T> serializer, UnaryOperator<T> operator) {
        if (value.serializer() != serializer) {
            throw new IllegalArgumentException("Illegal serializer: " + value.serializer() + " != " + serializer);
        }

        // When the converter reports isEmpty, the input is returned as it is, without calling
        // operator or building a new DataValue.
        if (this.conf.isEmpty()) {
            return (SynchedEntityData.DataValue<T>) value;
        }

        final var object = (T) value.value();
        return new SynchedEntityData.DataValue(value.id(), serializer, operator.apply(object));
    }
}
